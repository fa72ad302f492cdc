/*
 * Stand-in for the AdMob SDK's InterstitialAd (stubs/: the ad service is not rebuilt). A load
 * answers on the UI thread: online, loaded and onAdLoaded(); offline, onAdFailedToLoad(2), the
 * network error. show() of a loaded ad opens it and, posted as the user closes it, closes it; the
 * ad is then used up. show() of an ad not loaded only logs.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.cocos2dx.utils.PSNetwork;

public final class InterstitialAd {

    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;

    /** The SDK opens its full-screen ad from the context; there is no such screen here. */
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public AdListener getAdListener() {
        return mAdListener;
    }

    public void loadAd(AdRequest request) {
        Log.d(BaseAdView.TAG, "load " + mAdUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (PSNetwork.isInternetConnectionAvailable()) {
                    mLoaded = true;
                    Log.d(BaseAdView.TAG, "loaded " + mAdUnitId);
                    if (mAdListener != null) {
                        mAdListener.onAdLoaded();
                    }
                } else {
                    Log.d(BaseAdView.TAG, "failed to load " + mAdUnitId + ": error "
                            + BaseAdView.ERROR_CODE_NETWORK_ERROR);
                    if (mAdListener != null) {
                        mAdListener.onAdFailedToLoad(BaseAdView.ERROR_CODE_NETWORK_ERROR);
                    }
                }
            }
        });
    }

    public void show() {
        if (!mLoaded) {
            Log.w(BaseAdView.TAG, "show " + mAdUnitId + ": not loaded");
            return;
        }
        mLoaded = false;
        Log.d(BaseAdView.TAG, "opened " + mAdUnitId);
        if (mAdListener != null) {
            mAdListener.onAdOpened();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(BaseAdView.TAG, "closed " + mAdUnitId);
                if (mAdListener != null) {
                    mAdListener.onAdClosed();
                }
            }
        });
    }
}
