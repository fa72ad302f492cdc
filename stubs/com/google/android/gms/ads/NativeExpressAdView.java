/*
 * Stand-in for the AdMob SDK's NativeExpressAdView (stubs/: the ad service is not rebuilt): an ad
 * view like AdView, sized by the caller; loading is in BaseAdView.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BaseAdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
