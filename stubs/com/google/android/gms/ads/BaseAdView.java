/*
 * Stand-in for what the AdMob SDK's AdView and NativeExpressAdView share (stubs/: the ad service
 * is not rebuilt). A load answers on the UI thread: online, a placeholder naming the ad unit fills
 * the view and the listener gets onAdLoaded(); offline, onAdFailedToLoad(2), the network error.
 * As in the SDK, a view's ad size can be set only once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.cocos2dx.utils.PSNetwork;

class BaseAdView extends FrameLayout {

    /** Log tag of the AdMob stand-in. */
    static final String TAG = "AdMob";
    /** The SDK's error code for a request that found no network. */
    static final int ERROR_CODE_NETWORK_ERROR = 2;

    String mAdUnitId;
    AdSize mAdSize;
    AdListener mAdListener;
    boolean mDestroyed;

    BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdSize(AdSize adSize) {
        if (mAdSize != null) {
            throw new IllegalStateException("The ad size can only be set once.");
        }
        mAdSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.d(TAG, "load " + mAdUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                if (PSNetwork.isInternetConnectionAvailable()) {
                    showPlaceholder();
                    Log.d(TAG, "loaded " + mAdUnitId);
                    if (mAdListener != null) {
                        mAdListener.onAdLoaded();
                    }
                } else {
                    Log.d(TAG, "failed to load " + mAdUnitId + ": error " + ERROR_CODE_NETWORK_ERROR);
                    if (mAdListener != null) {
                        mAdListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                    }
                }
            }
        });
    }

    /** Drops the ad and the listener; a load still on its way is then not answered. */
    public void destroy() {
        Log.d(TAG, "destroy " + mAdUnitId);
        mDestroyed = true;
        mAdListener = null;
        removeAllViews();
    }

    /** Replaces the shown ad by a text naming the ad unit, of the ad's size when one is set. */
    private void showPlaceholder() {
        TextView text = new TextView(getContext());
        text.setText("Ad: " + mAdUnitId);
        text.setTextColor(Color.BLACK);
        text.setBackgroundColor(Color.LTGRAY);
        text.setGravity(Gravity.CENTER);
        LayoutParams lp = mAdSize == null
                ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                : new LayoutParams(mAdSize.getWidthInPixels(getContext()),
                        mAdSize.getHeightInPixels(getContext()));
        removeAllViews();
        addView(text, lp);
    }
}
