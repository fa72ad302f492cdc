/* Stand-in for Facebook Audience Network's AudienceNetworkAds (stubs/: ad services are not rebuilt). */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /** The stand-in ads need no SDK start: there is nothing to set up. */
    public static void initialize(Context context) {
    }
}
