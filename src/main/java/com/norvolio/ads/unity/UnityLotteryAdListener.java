package com.norvolio.ads.unity;

import com.norvolio.util.LogUtil;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityLotteryAdListener implements IUnityAdsListener{

    static String TAG = "com.norvolio.ads.unity.UnityLotteryAdListener";

    /**
     * Only a COMPLETED finish notifies the game; skipped or failed videos give no callback. The
     * placement reported is always "Ad_Lottery", whatever s holds.
     */
    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        LogUtil.d(TAG, "onVideoCompleted" + s + " " + finishState);
        if(finishState == UnityAds.FinishState.COMPLETED)
            UnityAdsHelper.onVideoAdClosed("Ad_Lottery");
    }

    @Override
    public void onUnityAdsReady(String s) {

    }

    @Override
    public void onUnityAdsStart(String s) {

    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

    }
}
