/*
 * Wraps the Vungle SDK in a lazily created singleton. onActivityCreate initializes the SDK with
 * mStrVideoUnitID and builds the shared play listener; after that, loadVideoAd, isVideoAdLoaded
 * and showVideoAds all act on the single REWARDED_ID placement. Init reads mStrVideoUnitID only
 * inside onActivityCreate, so a value set through setAdUnitID reaches the SDK only if it is set
 * before that call.
 */
package com.norvolio.ads.vungle;

import com.norvolio.util.LogUtil;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;

public class VungleAdsManager
{
    private static String TAG = VungleAdsManager.class.getName();

    /**
     * Video Ads 广告
     */
    private String mStrVideoUnitID = "YOUR_VUNGLE_APP_ID";
    /**
     * Placement used by every load, availability check and play call; no method in this class
     * assigns it.
     */
    private String REWARDED_ID = "YOUR_VUNGLE_PLACEMENT_ID";
    private VunglePlayAdListerner vunglePlayAdCallback;

    // instance variables
    private AppActivity mActivity;
    // singleton
    private static VungleAdsManager sInstance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static VungleAdsManager getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new VungleAdsManager();
        }
        return sInstance;
    }

    /**
     * 构造函数
     */
    private VungleAdsManager()
    {
    }

    /**
     * 初始化广告
     */
    public void onActivityCreate(AppActivity activity)
    {
        mActivity = activity;

        //vung-le
        vunglePlayAdCallback = new VunglePlayAdListerner();
        // The init callbacks do nothing, and loadVideoAd checks Vungle.isInitialized itself before
        // it loads.
        Vungle.init(mStrVideoUnitID, activity.getApplicationContext(), new InitCallback()
                {
                    @Override
                    public void onSuccess()
                    {
                    }

                    @Override
                    public void onError(VungleException throwable)
                    {
                    }

                    @Override
                    public void onAutoCacheAdAvailable(String placementId)
                    {
                    }
                }
        );
    }



    public void setAdUnitID(String strAdType, String strUnitID)
    {
            // strAdType is matched case-insensitively. Only "Ad_Lottery" changes state, by storing
            // strUnitID as mStrVideoUnitID; every other type, including the three other named
            // ones, is ignored.
            if (strAdType.equalsIgnoreCase("Ad_Banner"))
            {

            }
            else if (strAdType.equalsIgnoreCase("Ad_Full"))
            {

            } else if (strAdType.equalsIgnoreCase("Ad_Lottery"))
            {
                LogUtil.i(TAG,"============= 3" + strAdType);
                mStrVideoUnitID = strUnitID;
            } else if (strAdType.equalsIgnoreCase("Ad_Daily_Reward"))
            {

            }
    }

    /**
     * strAdType is not used, so every type checks the same placement, REWARDED_ID.
     */
    public boolean isVideoAdLoaded(String strAdType)
    {
        return Vungle.canPlayAd(REWARDED_ID);
    }

    public void loadVideoAd(String strAdType)
    {
        // Before init has completed, this call does nothing and the caller has to load again
        // later. strAdType is not used, and the load callbacks have empty bodies.
        if (Vungle.isInitialized())
        {
            Vungle.loadAd(REWARDED_ID,new LoadAdCallback()
            {
                @Override public void onAdLoad(String placementReferenceId)
                {
                	
                }

                @Override public void onError(
                    String placementReferenceId,
                    VungleException throwable
                )
                {
                }
            }
            );

        }
    }

    public void showVideoAds(String strAdType)
    {
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        // Posted to the UI thread. The play happens only if the placement is ready, and an
        // exception from the SDK is logged rather than thrown.
        activity.runOnUiThread(new Runnable()
        {
            @Override public void run()
            {
                try
                {
                    if (Vungle.canPlayAd(REWARDED_ID))
                    {
                        // Passing null gives no ad config; play events go to the listener built in
                        // onActivityCreate.
                        Vungle.playAd(REWARDED_ID,null,vunglePlayAdCallback);
                    }
                }
                catch (Exception e)
                {
                    LogUtil.d(TAG, "The Video Ads is not available!");
                }
            }
        });
    }

    public void onActivityPause(AppActivity activity)
    {
    }

    public void onActivityDestroy(AppActivity activity)
    {

    }

    public void onActivityResume(AppActivity activity)
    {

    }
}
