package com.norvolio.ads.admob;

import android.content.Context;

import com.norvolio.ads.CommonAdListener;
import com.norvolio.util.LogUtil;
import com.google.android.gms.ads.AdListener;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Forwards banner load results to native code, tagged with the placement given at construction.
 * Open and close only call the base class.
 */
public class AdmobBannerAdListener extends AdListener implements CommonAdListener {

	private static String TAG = AdmobBannerAdListener.class.getName();

	private String mStrAdsPlacementID;

	public AdmobBannerAdListener(String strPlacementID){
		this.mStrAdsPlacementID = strPlacementID;
	}



    /**
     * Called when an ad is loaded.
     */
	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		onLoadSuccess();
	}

    /**
     * Called when an ad request failed.
     */
	@Override
	public void onAdFailedToLoad(int errorCode) {
		// The error code is logged but not passed on to native code.
		LogUtil.e(TAG, "onAdFailedToLoad errorCode " + errorCode);
		super.onAdFailedToLoad(errorCode);
		onLoadFailed();
	}

    /**
     * Called when an ad opens an overlay that covers the screen.
     */
	@Override
	public void onAdOpened() {
		super.onAdOpened();
	}

    /**
     * Called when a user is about to return to the application after clicking on an ad.
     */
	@Override
	public void onAdClosed() {
		super.onAdClosed();
	}


	/**
	 * Moved to the GL thread so the native callback runs on the game's render thread instead of
	 * the thread the ad SDK calls back on.
	 */
	@Override
	public void onLoadFailed() {
		Context context = Cocos2dxActivity.getContext();
		((Cocos2dxActivity) context).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				AdmobAdsHelper.onAdmobBannerAdLoadFail(mStrAdsPlacementID);
			}
		});
	}

	@Override
	public void onLoadSuccess() {
		Context context = Cocos2dxActivity.getContext();
		((Cocos2dxActivity) context).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				AdmobAdsHelper.onAdmobBannerAdLoadSuccess(mStrAdsPlacementID);
			}
		});
	}


}
