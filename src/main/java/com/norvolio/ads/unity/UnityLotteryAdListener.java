package com.norvolio.ads.unity;

import com.norvolio.util.LogUtil;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityLotteryAdListener implements IUnityAdsListener{

    static String TAG = "com.norvolio.ads.unity.UnityLotteryAdListener";

    /**
     * Only a COMPLETED finish notifies the game; skipped or failed videos give no callback. The
     * placement reported is always "Ad_Lottery", whatever placementId holds.
     */
    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        LogUtil.d(TAG, "onVideoCompleted" + placementId + " " + finishState);
        if(finishState == UnityAds.FinishState.COMPLETED)
            UnityAdsHelper.onVideoAdClosed("Ad_Lottery");
    }

    @Override
    public void onUnityAdsReady(String placementId) {

    }

    @Override
    public void onUnityAdsStart(String placementId) {

    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {

    }
}
