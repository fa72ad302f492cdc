/* Stand-in for Facebook Audience Network's AdSettings (stubs/: ad services are not rebuilt). */
package com.facebook.ads;

public class AdSettings {

    /** Every stand-in ad is a placeholder already, so a test device changes nothing. */
    public static void addTestDevice(String deviceIdHash) {
    }
}
