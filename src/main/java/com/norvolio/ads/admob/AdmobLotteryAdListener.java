/*
 * Records whether one Admob ad placement has loaded and has been opened, and sends its close event
 * to the native side through AdmobAdsHelper.onVideoAdClosed on the Cocos2d-x GL thread. The SDK
 * load callbacks are routed into the CommonAdListener methods, so a success sets the loaded flag
 * and a failure changes nothing. Both flags go back to false only through reset.
 */
package com.norvolio.ads.admob;

import com.norvolio.ads.CommonAdListener;
import com.norvolio.util.LogUtil;
import com.google.android.gms.ads.AdListener;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobLotteryAdListener extends AdListener implements CommonAdListener {
	
	private static String TAG = AdmobLotteryAdListener.class.getName();
	
	private boolean 	m_bAdLoaded = false;
	private boolean 	m_bAdShowed = false;
	private String 		mStrAdsPlacementID = null;
	
	public AdmobLotteryAdListener(String placementID) {
		super();
		mStrAdsPlacementID = placementID;
	}
	
	@Override
	public void onAdClosed() {
	    super.onAdClosed();
	    ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				AdmobAdsHelper.onVideoAdClosed(mStrAdsPlacementID);
			}
		});
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode) {
		  LogUtil.e(TAG, "onAdFailedToLoad errorCode " + errorCode);
	      super.onAdFailedToLoad(errorCode);
	      onLoadFailed();
	}
	
	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		onLoadSuccess();
	}
	
    @Override
    public void onAdOpened() {
    	super.onAdOpened();
    	// Stays true after the ad closes; only reset clears it.
    	m_bAdShowed = true;
    }
	
	/**
	 * Leaves m_bAdLoaded as it was, so a success from an earlier load keeps reading as loaded
	 * until reset.
	 */
	@Override
	public void onLoadFailed() {

	}
	
	@Override
	public void onLoadSuccess() {
		m_bAdLoaded = true;
	}
	
	public boolean isAdLoaded()
	{
		return m_bAdLoaded;
	}
	
	public boolean isAdShowed()
	{
		return m_bAdShowed;
	}
	
	public void reset()
	{
		m_bAdLoaded = false;
		m_bAdShowed = false;
	}
}
