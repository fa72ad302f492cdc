/*
 * Static bridge that forwards ad calls to the VungleAdsManager singleton and declares the native
 * method the listeners call when a video is watched to the end. Only setAdUnitID is posted to the
 * UI thread here; the other calls run on the caller's thread.
 */
package com.norvolio.ads.vungle;

import com.norvolio.util.LogUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VungleAdsHelper
{
    private static String TAG = VungleAdsHelper.class.getName();

    public static void setAdUnitID(final String strPlacementID, final String strAdUnitID)
    {
        LogUtil.d(TAG,"setAdUnitID ID : " + strPlacementID + " " + strAdUnitID);
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        // The setter is queued to the UI thread, so the manager sees the new ID only after this
        // method has returned.
        activity.runOnUiThread(new Runnable()
        {
            @Override public void run()
            {
                VungleAdsManager.getInstance().setAdUnitID(strPlacementID,strAdUnitID);
            }
        });
    }

    public static boolean isVideoAdsLoaded(String strAdType)
    {
    	LogUtil.d(TAG, "isVideoAdsLoaded" + VungleAdsManager.getInstance().isVideoAdLoaded(strAdType));
        return VungleAdsManager.getInstance().isVideoAdLoaded(strAdType);
    }

    public static void loadVideoAd(String strAdType)
    {
    	LogUtil.d(TAG, "loadVideoAd");
        VungleAdsManager.getInstance().loadVideoAd(strAdType);
    }

    public static void showVideoAds(String strAdType)
    {
    	LogUtil.d(TAG, "showVideoAds");
        VungleAdsManager.getInstance().showVideoAds(strAdType);
    }

    public static native void onVideoAdClosed(String strState);
}
