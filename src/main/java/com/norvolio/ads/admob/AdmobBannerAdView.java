/*
 * A RelativeLayout filling its parent that holds one standard-size AdMob banner, pinned to the
 * bottom centre. Showing and hiding toggle only the inner AdView's visibility, and the banner
 * height is cached in pixels. Changing the ad unit ID replaces the inner AdView but keeps its
 * listener and visibility. Activity pause, resume and destroy are forwarded to the inner view.
 */
package com.norvolio.ads.admob;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norvolio.util.LogUtil;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.cocos2dx.lua.AppActivity;

public class AdmobBannerAdView extends RelativeLayout {

	private static String TAG = AdmobBannerAdView.class.getName();
	
	private AdView mBannerAdView = null;
    private int mBannerHeight;

	public AdmobBannerAdView(Context context, String strAdUnitId) {
		super(context);
		// Fills the parent so that the bottom and centre rules below place the banner relative to
		// the whole content view.
		setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mBannerAdView = new AdView(context);
		mBannerAdView.setAdSize(AdSize.BANNER);
		mBannerAdView.setAdUnitId(strAdUnitId);
        // Pixel height of a standard banner at this display's density. It does not change with
        // visibility or load state.
        mBannerHeight =  AdSize.BANNER.getHeightInPixels(context);
        
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM );
    	params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	addView(mBannerAdView, params);

	}

	public void setAdUnitId(String strAdUnitId) {
		// An AdView's ad unit ID can be set only once, so a new ID means building a new AdView.
		// IDs that differ only in case count as the same, and nothing happens.
		if(!mBannerAdView.getAdUnitId().equalsIgnoreCase(strAdUnitId)){
			// Visibility and listener are read before the old view is destroyed, so the
			// replacement keeps both.
			boolean bAdShow = isAdShow();
			AdListener listener = mBannerAdView.getAdListener();
			this.removeView(mBannerAdView);
			mBannerAdView.destroy();
			mBannerAdView = new AdView(getContext());
			mBannerAdView.setAdSize(AdSize.BANNER);
			mBannerAdView.setAdUnitId(strAdUnitId);
			mBannerAdView.setAdListener(listener);
			mBannerHeight =  AdSize.BANNER.getHeightInPixels(getContext());
			LayoutParams params = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM );
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			addView(mBannerAdView, params);
			// The new view starts loading at once and is hidden again if the old one was hidden,
			// so a hidden banner stays hidden after the swap.
			loadAd();
			if(!bAdShow)
				hideAdView();
		}

	}

	public void loadAd() {
		Bundle bundle = new Bundle();
		// The same empty Bundle is passed as extras to both the AdMob and the Facebook mediation
		// adapters.
		AdRequest request = new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, bundle)
				.addNetworkExtrasBundle(FacebookAdapter.class, bundle)
				.build();
		mBannerAdView.loadAd(request);
	}

	public boolean isAdShow() {
		// True only for VISIBLE; GONE from hideAdView reads as not shown, and so does INVISIBLE.
		return (mBannerAdView.getVisibility() == View.VISIBLE);
	}
    
    public int getBannerHeight() {
    	return mBannerHeight;
    }

	public void showAdView() {
		LogUtil.d(TAG, "showAdView");
		mBannerAdView.setVisibility(VISIBLE);
		// Requests a new layout pass so a banner coming back from GONE takes its space again.
		requestLayout();
	}
	
	public void setAdListener(AdmobBannerAdListener listener) {
		mBannerAdView.setAdListener(listener);
	}

	public void hideAdView() {
		mBannerAdView.setVisibility(GONE);
	}

	public void onActivityResume(AppActivity activity) {
		mBannerAdView.resume();
	}

	public void onActivityPause(AppActivity activity) {
		mBannerAdView.pause();
	}

	public void onActivityDestroy(AppActivity activity) {
		// Destroys only the inner AdView; this container stays attached.
		mBannerAdView.destroy();
	}



}
