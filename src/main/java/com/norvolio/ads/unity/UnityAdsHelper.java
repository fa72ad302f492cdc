/*
 * Gives the game code a static entry point to the Unity Ads manager. setAdUnitID is posted to the
 * UI thread, while the other calls reach the manager on the caller's thread. onVideoAdClosed is
 * implemented on the native side and is called when a video finishes.
 */
package com.norvolio.ads.unity;

import com.norvolio.util.LogUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

public class UnityAdsHelper {
    private static String TAG = "com.norvolio.ads.unity.UnityAdsHelper";

    public static void setAdUnitID(final String strPlacementID, final String strAdUnitID) {
        LogUtil.d(TAG, "setAdUnitID ID : " + strPlacementID + " " + strAdUnitID);
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityAdsManager.getInstance().setAdUnitID(strPlacementID, strAdUnitID);
            }
        });
    }

    public static boolean isVideoAdsLoaded(final String placementId) {
        // The manager is queried twice, once for the log text and once for the return value.
        LogUtil.d(TAG, "isVideoAdsLoaded" + UnityAdsManager.getInstance().isVideoAdLoaded(placementId));
        return UnityAdsManager.getInstance().isVideoAdLoaded(placementId);
    }

    public static void loadVideoAd(final String placementId) {
        LogUtil.d(TAG, "loadVideoAd");
        UnityAdsManager.getInstance().loadVideoAd(placementId);
    }

    public static void showVideoAds(final String placementId) {
        LogUtil.d(TAG, "showVideoAds");
        UnityAdsManager.getInstance().showVideoAds(placementId);
    }

    /**
     * Implemented in native code, so the game's native library must be loaded before this is
     * called.
     */
    public native static void onVideoAdClosed(String placementId);
}
