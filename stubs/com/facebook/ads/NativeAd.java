/*
 * Stand-in for Facebook Audience Network's NativeAd (stubs/: ad services are not rebuilt).
 * A load answers on the UI thread (online: loaded, else the network error); a loaded ad carries
 * placeholder texts naming its placement. Registered clickable views report onAdClicked.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.utils.PSNetwork;

public class NativeAd extends NativeAdBase {

    private final String mPlacementId;
    private AdListener mListener;
    private boolean mLoaded;
    private final List<View> mClickableViews = new ArrayList<View>();

    public NativeAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answerLoad(PSNetwork.isInternetConnectionAvailable());
            }
        });
    }

    /** There is no media to cache here, so the flag changes nothing. */
    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        loadAd();
    }

    /** Settles a load: loaded or the network error, told to the listener. */
    void answerLoad(boolean online) {
        mLoaded = online;
        if (mListener == null) {
            return;
        }
        if (mLoaded) {
            mListener.onAdLoaded(this);
        } else {
            mListener.onError(this, AdError.NETWORK_ERROR);
        }
    }

    private String text(String what) {
        return mLoaded ? "Ad " + what + " for " + mPlacementId : null;
    }

    public String getAdSocialContext() {
        return text("social context");
    }

    public String getAdCallToAction() {
        return text("call to action");
    }

    public String getAdHeadline() {
        return text("headline");
    }

    public String getAdBodyText() {
        return text("body");
    }

    public boolean hasCallToAction() {
        return mLoaded;
    }

    /** Taps on the clickable views report onAdClicked to the listener. */
    public void registerViewForInteraction(View view, MediaView mediaView, ImageView adIconView,
            List<View> clickableViews) {
        unregisterView();
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdClicked(NativeAd.this);
                }
            }
        };
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(onClick);
            mClickableViews.add(clickable);
        }
    }

    public void unregisterView() {
        for (View clickable : mClickableViews) {
            clickable.setOnClickListener(null);
        }
        mClickableViews.clear();
    }
}
