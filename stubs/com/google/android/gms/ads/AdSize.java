/*
 * Stand-in for the AdMob SDK's AdSize (stubs/: the ad service is not rebuilt): an ad's size in dp,
 * converted to pixels with the screen density.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int mWidthDp;
    private final int mHeightDp;

    public AdSize(int widthDp, int heightDp) {
        mWidthDp = widthDp;
        mHeightDp = heightDp;
    }

    public int getHeightInPixels(Context context) {
        return toPixels(mHeightDp, context);
    }

    /** Sizes the placeholder of a loaded ad view. */
    int getWidthInPixels(Context context) {
        return toPixels(mWidthDp, context);
    }

    private static int toPixels(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
