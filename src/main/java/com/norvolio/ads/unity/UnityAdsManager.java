/*
 * Wraps the Unity Ads SDK in a single shared instance. onActivityCreate must run first, because it
 * stores the activity that showVideoAds passes to show and starts the SDK with the fixed game id
 * and the lottery listener. Readiness and display use the SDK's global state and ignore placement
 * ids, and setAdUnitID and loadVideoAd have no effect.
 */
package com.norvolio.ads.unity;

import com.norvolio.util.LogUtil;
import com.unity3d.ads.UnityAds;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;

public class UnityAdsManager {
    private static String TAG = "com.norvolio.ads.unity.UnityAdsManager";

    private static UnityAdsManager sInstance;
    private AppActivity mActivity = null;
    private String m_strVideoAdUnitID;
    private UnityLotteryAdListener m_oVedioAdsEventListerner;

    private UnityAdsManager() {
        m_strVideoAdUnitID = "UNITY_GAME_ID";
        m_oVedioAdsEventListerner = new UnityLotteryAdListener();
    }

    /**
     * Created on the first call, and every later call returns the same instance.
     */
    public static UnityAdsManager getInstance() {
        if (sInstance == null) {
            sInstance = new UnityAdsManager();
        }

        return sInstance;
    }

    public void onActivityCreate(AppActivity activity) {
        mActivity = activity;
        // The listener created in the constructor receives every SDK callback for the whole app.
        UnityAds.initialize(activity, m_strVideoAdUnitID, m_oVedioAdsEventListerner);
    }

    public void onActivityPause(AppActivity activity) {
    }

    public void onActivityResume(AppActivity activity) {

    }

    public void onActivityDestroy(AppActivity activity) {

    }

    /**
     * Both branches are empty, so this method changes nothing for any id.
     */
    public void setAdUnitID(String strPlacementID, String strAdUnitID) {
        if (strPlacementID.equalsIgnoreCase("Ad_Lottery")) {
        }
        else if (strPlacementID.equalsIgnoreCase("Ad_Daily_Reward")) {
        }
    }

    /**
     * placementId is ignored, and the result is the SDK's overall readiness.
     */
    public boolean isVideoAdLoaded(final String placementId) {
        return UnityAds.isReady();
    }

    /**
     * Runs on the UI thread. If the SDK is not ready, nothing is shown and no callback fires; an
     * exception thrown by show is logged and swallowed.
     */
    public void showVideoAds(final String placementId) {
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(UnityAds.isReady()) {
                        UnityAds.show(mActivity);
                    }
                }
                catch (Exception e) {
                    LogUtil.d(TAG,  "The Video Ads is not available!");
                }
            }
        });
    }

    public void loadVideoAd(final String placementId) {
    }
}
