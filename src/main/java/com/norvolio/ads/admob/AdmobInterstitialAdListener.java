/*
 * Tracks the load and use state of one Admob interstitial placement and forwards its load success,
 * load failure and close events to the game's native side. The owner calls onAdStartToLoad before
 * each request, and the SDK callbacks then update the flags and post a call to AdmobAdsHelper.
 * That call runs through Cocos2dxActivity.runOnGLThread, so the native handlers run on the
 * engine's GL thread rather than on the thread that delivered the SDK callback.
 */
package com.norvolio.ads.admob;

import com.norvolio.util.LogUtil;
import com.google.android.gms.ads.AdListener;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * AdListener for Admob Interstitial ad
 */
public class AdmobInterstitialAdListener extends AdListener {
	private static String TAG = AdmobInterstitialAdListener.class.getName();
	
	private boolean		mIsLoadSuccess;
	private boolean		mHasBeenUsed;
	private boolean		mIsLoading;
	private String 		mStrAdsPlacementID;
	
	public AdmobInterstitialAdListener(String placementID) {
		mStrAdsPlacementID = placementID;
		mIsLoadSuccess = false;
		mIsLoading = false;
		mHasBeenUsed = false;
	}
	
	public boolean isAdLoading() {
		return mIsLoading;
	}
	
	public boolean isAdLoadSuccess() {
		return mIsLoadSuccess;
	}
	
	public boolean isAdUsed() {
		return mHasBeenUsed;
	}
	
	/**
	 * Clears the previous result and the used mark for a new request; a closed ad keeps reading as
	 * used until this runs again.
	 */
	public void onAdStartToLoad() {
		mIsLoading = true;
		mIsLoadSuccess = false;
		mHasBeenUsed = false;
	}
	
	@Override
	public void onAdLoaded() {
	    super.onAdLoaded();
	    LogUtil.d(TAG, "Load Admob Interstitial Ad Success id : "+mStrAdsPlacementID);
	    // The flags are set before the post, so a GL-thread handler that queries this listener
	    // already sees the finished load.
	    mIsLoadSuccess = true;
	    mIsLoading = false;

	    ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				AdmobAdsHelper.onAdmobInterstitialAdLoadSuccess(mStrAdsPlacementID);
			}
		});
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
	    super.onAdFailedToLoad(errorCode);
	    LogUtil.i(TAG, "Load Admob Interstitial Ad Fail id : "+mStrAdsPlacementID+ " Error : "+ errorCode);
	    mIsLoading = false;
	    mIsLoadSuccess = false;
	    
	    ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				AdmobAdsHelper.onAdmobInterstitialAdLoadFail(mStrAdsPlacementID);
			}
		});
	}
	
    @Override
    public void onAdClosed() {
	    super.onAdClosed();
	    // mIsLoadSuccess is not cleared on close, so after a show both isAdLoadSuccess and
	    // isAdUsed read true; callers must check isAdUsed to tell a spent ad from a fresh one.
	    mHasBeenUsed = true;
	    ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				AdmobAdsHelper.onAdmobInterstitialAdClosed(mStrAdsPlacementID);
			}
		});
    }
}
