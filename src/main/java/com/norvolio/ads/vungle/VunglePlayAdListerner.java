/*
 * SDK play callback passed by VungleAdsManager.showVideoAds. It reports a completed view to native
 * code as "Ad_Lottery" and ignores every other event.
 */
package com.norvolio.ads.vungle;

import com.norvolio.util.LogUtil;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.error.VungleException;

public class VunglePlayAdListerner implements PlayAdCallback
{
	/**
	 * Log lines carry VungleLotteryAdListener's class name as their tag.
	 */
	static String TAG = VungleLotteryAdListener.class.getName();
	@Override public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked)
	{
		LogUtil.i(TAG, "onVideoView!"+completed+" "+"isCTAClicked "+isCTAClicked);
		// The placement ID and the CTA click do not change the outcome: any completed view sends
		// "Ad_Lottery", and an incomplete one sends nothing.
		if(completed)
    	{
    		VungleAdsHelper.onVideoAdClosed("Ad_Lottery");
    	}
	}

	@Override public void onAdStart(String placementId) {

	}

	@Override public void onAdEnd(String placementReferenceId) {

	}

	@Override public void onAdRewarded(String placementReferenceId) {

	}

	@Override public void onAdLeftApplication(String placementReferenceId) {

	}

	@Override public void onError(String placementReferenceId, VungleException throwable) {

	}

	@Override public void onAdClick(String placementReferenceId) {

	}
}
