/*
 * Logs each ad event it receives. When onVideoView reports a completed view, it sends "Ad_Lottery"
 * to the native onVideoAdClosed. It implements no SDK interface, so these methods run only when
 * other code calls them directly.
 */
package com.norvolio.ads.vungle;

import com.norvolio.util.LogUtil;

public class VungleLotteryAdListener {
	
	static String TAG = VungleLotteryAdListener.class.getName();
	
	public void onAdEnd(boolean wasSuccessfulView) {
		LogUtil.i(TAG, "onAdEnd!"+wasSuccessfulView);
    }
	
	 public void onAdPlayableChanged(boolean isAdPlayable){
		 LogUtil.i(TAG, "onAdPlayableChanged!"+isAdPlayable);
	 }

	    public void onAdStart(){
	    	LogUtil.i(TAG, "onAdStart!");
	    }

	    public void onAdUnavailable(String reason){
	    	LogUtil.i(TAG, "onAdUnavailable! .. "+reason);
	    }

	    /**
	     * Notifies native code when the video was fully watched.
	     */
	    public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis){
	    	LogUtil.i(TAG, "onVideoView!"+isCompletedView+" "+watchedMillis+" "+videoDurationMillis);
	    	// A partial view is only logged.
	    	if(isCompletedView)
	    	{
	    		VungleAdsHelper.onVideoAdClosed("Ad_Lottery");
	    	}
	    }
}
