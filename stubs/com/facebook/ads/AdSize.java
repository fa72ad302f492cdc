/* Stand-in for Facebook Audience Network's AdSize (stubs/: ad services are not rebuilt). */
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    /** Height of the banner in dp. */
    final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
