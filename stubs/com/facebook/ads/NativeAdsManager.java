/*
 * Stand-in for Facebook Audience Network's NativeAdsManager (stubs/: ad services are not rebuilt).
 * loadAds answers on the UI thread: online, the asked number of native ads, each loaded as a
 * NativeAd loads, then onAdsLoaded; offline, onAdError with the network error (1000).
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.utils.PSNetwork;

public class NativeAdsManager {

    private final Context mContext;
    private final String mPlacementId;
    private final int mAdCount;
    private Listener mListener;
    private final List<NativeAd> mAds = new ArrayList<NativeAd>();
    private int mNext;

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    public NativeAdsManager(Context context, String placementId, int adCount) {
        mContext = context;
        mPlacementId = placementId;
        mAdCount = adCount;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mAds.clear();
                mNext = 0;
                if (!PSNetwork.isInternetConnectionAvailable()) {
                    if (mListener != null) {
                        mListener.onAdError(AdError.NETWORK_ERROR);
                    }
                    return;
                }
                for (int i = 0; i < mAdCount; i++) {
                    NativeAd ad = new NativeAd(mContext, mPlacementId);
                    ad.answerLoad(true);
                    mAds.add(ad);
                }
                if (mListener != null) {
                    mListener.onAdsLoaded();
                }
            }
        });
    }

    public int getUniqueNativeAdCount() {
        return mAds.size();
    }

    /** The next ad of the batch, or null once all are taken. */
    public NativeAd nextNativeAd() {
        return mNext < mAds.size() ? mAds.get(mNext++) : null;
    }
}
