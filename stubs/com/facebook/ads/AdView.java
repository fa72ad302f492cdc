/*
 * Stand-in for Facebook Audience Network's AdView (stubs/: ad services are not rebuilt).
 * A load answers on the UI thread: online, the banner shows a placeholder text naming its
 * placement and the listener gets onAdLoaded; offline, onError with the network error (1000).
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.cocos2dx.utils.PSNetwork;

public class AdView extends FrameLayout implements Ad {

    private final String mPlacementId;
    private final AdSize mAdSize;
    private AdListener mListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        mPlacementId = placementId;
        mAdSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (PSNetwork.isInternetConnectionAvailable()) {
                    TextView placeholder = new TextView(getContext());
                    placeholder.setText("Audience Network banner " + mPlacementId);
                    int height = (int) (mAdSize.height * getResources().getDisplayMetrics().density);
                    removeAllViews();
                    addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, height));
                    if (mListener != null) {
                        mListener.onAdLoaded(AdView.this);
                    }
                } else if (mListener != null) {
                    mListener.onError(AdView.this, AdError.NETWORK_ERROR);
                }
            }
        });
    }

    /** Removes the banner and stops telling the listener. */
    public void destroy() {
        removeAllViews();
        mListener = null;
    }
}
