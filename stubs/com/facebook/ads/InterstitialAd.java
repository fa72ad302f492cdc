/*
 * Stand-in for Facebook Audience Network's InterstitialAd (stubs/: ad services are not rebuilt).
 * A load answers on the UI thread (online: loaded, else the network error). show() opens the
 * loaded ad; the user's closing it is posted, after which it is no longer loaded.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.cocos2dx.utils.PSNetwork;

public class InterstitialAd implements Ad {

    private InterstitialAdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoaded = PSNetwork.isInternetConnectionAvailable();
                if (mListener == null) {
                    return;
                }
                if (mLoaded) {
                    mListener.onAdLoaded(InterstitialAd.this);
                } else {
                    mListener.onError(InterstitialAd.this, AdError.NETWORK_ERROR);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    /** Returns false, showing nothing, when no ad is loaded. */
    public boolean show() {
        if (!mLoaded) {
            return false;
        }
        if (mListener != null) {
            mListener.onInterstitialDisplayed(this);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoaded = false;
                if (mListener != null) {
                    mListener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }

    /** Drops the loaded ad and stops telling the listener. */
    public void destroy() {
        mLoaded = false;
        mListener = null;
    }
}
