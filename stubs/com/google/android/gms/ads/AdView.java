/*
 * Stand-in for the AdMob SDK's banner AdView (stubs/: the ad service is not rebuilt); loading
 * and destroy are in BaseAdView. There is no refresh timer here, so pause and resume only log.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }

    public AdListener getAdListener() {
        return mAdListener;
    }

    public void resume() {
        Log.d(TAG, "resume " + mAdUnitId);
    }

    public void pause() {
        Log.d(TAG, "pause " + mAdUnitId);
    }
}
