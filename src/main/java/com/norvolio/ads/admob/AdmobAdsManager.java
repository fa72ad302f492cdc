/*
 * Holds one AdMob ad of each kind the game uses: a bottom banner, an interstitial, and a native
 * view for the daily bonus. Placement IDs are passed in, but only setAdUnitID uses them to choose
 * an ad. onActivityCreate builds all three ads and must run first; before it the ad fields are
 * null, and calls that use them throw NullPointerException. Calls that change views or load ads
 * are posted to the UI thread. Interstitial state is read from the listener attached to it, and
 * the video methods answer false and do nothing.
 */
package com.norvolio.ads.admob;

import android.content.Context;

import com.norvolio.ads.AdsConstatnts;
import com.norvolio.util.LogUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;

public class AdmobAdsManager{

	private static String TAG = AdmobAdsManager.class.getName();

	/**
	 * Default ad unit IDs, used until setAdUnitID replaces them for a placement.
	 */
	private static String BANNER_ID = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
	private static String INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
	private static String DAILY_AD_ID = "YOUR_ADMOB_DAILY_AD_UNIT_ID";

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static AdmobAdsManager sInstance = null;
	
	private AdmobBannerAdView mBannerAdView = null;
	private InterstitialAd mInterstitialAd = null;
	private AdmobNativeAdView mDailyBonusAdView = null;
	private boolean mIsInterstitialLoaded = false;

	private String mStrBannerID = BANNER_ID;
	private String mStrFullID = INTERSTITIAL_ID;
	private String mStrDailyID = DAILY_AD_ID;
	
	private AdmobAdsManager(){}
	public static AdmobAdsManager getInstance(){
		if(sInstance == null)
			sInstance = new AdmobAdsManager();
		
		return sInstance;
	}

	/*
	 * activity life cycle
	 */
	public void onActivityCreate(AppActivity activity) {
		mBannerAdView = new AdmobBannerAdView(activity, mStrBannerID);
		mBannerAdView.setAdListener(new AdmobBannerAdListener(AdsConstatnts.AD_BANNER));
		activity.getContentView().addView(mBannerAdView);
		loadBannerAd(AdsConstatnts.AD_BANNER);
		hideBannerAdView(AdsConstatnts.AD_BANNER);

		mInterstitialAd = new InterstitialAd(activity);
		mInterstitialAd.setAdUnitId(mStrFullID);
		mInterstitialAd.setAdListener(new AdmobInterstitialAdListener(AdsConstatnts.AD_FULL));

		mDailyBonusAdView = new AdmobNativeAdView(activity,mStrDailyID);
		mDailyBonusAdView.setAdListener(new AdmobNativeAdListener("Ad_Daily"));
	}

	public void onActivityPause(AppActivity activity) {
		mBannerAdView.onActivityPause(activity);
	}

	public void onActivityResume(AppActivity activity) {
		mBannerAdView.onActivityResume(activity);
	}

	public void onActivityDestroy(AppActivity activity) {
		mBannerAdView.onActivityDestroy(activity);
	}

	/**
	 * Each placement is checked on its own, case-insensitively; an unknown placement changes
	 * nothing, and Ad_Lottery is only logged. The banner view rebuilds its inner ad only when the
	 * ID differs. The interstitial is always replaced by a new object with a new listener, so its
	 * earlier load state stays with the old listener and loadFullScreenAd must run again. A null
	 * placement throws NullPointerException.
	 */
	public void setAdUnitID(String strPlacementID, String strAdUnitID) {
		if(strPlacementID.equalsIgnoreCase(AdsConstatnts.AD_BANNER)) {
			LogUtil.i(TAG,"============= 1" + strPlacementID);
			mStrBannerID = strAdUnitID;
			mBannerAdView.setAdUnitId(mStrBannerID);

		}
		if(strPlacementID.equalsIgnoreCase(AdsConstatnts.AD_FULL)) {
			LogUtil.i(TAG,"============= 2" + strPlacementID);
			mStrFullID = strAdUnitID;
			mInterstitialAd = new InterstitialAd(Cocos2dxActivity.getContext());
			mInterstitialAd.setAdUnitId(mStrFullID);
			mInterstitialAd.setAdListener(new AdmobInterstitialAdListener(AdsConstatnts.AD_FULL));

		}
		if(strPlacementID.equalsIgnoreCase(AdsConstatnts.AD_LOTTERY)) {
			LogUtil.i(TAG,"============= 3" + strPlacementID);
		}
		if(strPlacementID.equalsIgnoreCase(AdsConstatnts.AD_DAILY_REWARD)) {
			LogUtil.i(TAG,"============= 4" + strPlacementID);
			mStrDailyID = strAdUnitID;
			mDailyBonusAdView.setAdUnitId(mStrDailyID);
		}
	}


	/*
	 * Banner Ad
	 */
	public boolean isBannerAdShow(String strPlacementID){
		// One banner serves every placement, so the ID is ignored. The result reflects the inner
		// AdView's visibility, not whether an ad has loaded.
		return mBannerAdView.isAdShow();
	}
    public int getBannerHeight(String strPlacementID){
        return mBannerAdView.getBannerHeight();
    }
	
	public void loadBannerAd(String strPlacementID){
		Context context = Cocos2dxActivity.getContext();
		((Cocos2dxActivity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mBannerAdView.loadAd();
			}
		});
	}

    
    public void showBannerAdView(String strPlacementID){
		Context context = Cocos2dxActivity.getContext();
		((Cocos2dxActivity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mBannerAdView.showAdView();
			}
		});
    }
    
    public void hideBannerAdView(String strPlacementID){
		Context context = Cocos2dxActivity.getContext();
		((Cocos2dxActivity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mBannerAdView.hideAdView();
			}
		});
    }


	/*
	 * Full Screen Ad
	 */
	public boolean isFullScreenAdLoading(String strPlacementID) {
		// Load state lives in the AdmobInterstitialAdListener attached to mInterstitialAd. The
		// cast holds because onActivityCreate and setAdUnitID both attach that listener type.
		return ((AdmobInterstitialAdListener)mInterstitialAd.getAdListener()).isAdLoading();
	}


	public boolean isFullScreenAdLoaded(String strPlacementID) {
		// A shown and closed ad is used up: it reads as not loaded until the next load succeeds.
		return ((AdmobInterstitialAdListener)mInterstitialAd.getAdListener()).isAdLoadSuccess() && !isFullScreenAdUsed(strPlacementID);
	}


	public boolean isFullScreenAdUsed(String strPlacementID) {
		return ((AdmobInterstitialAdListener)mInterstitialAd.getAdListener()).isAdUsed();
	}


	public void loadFullScreenAd(String strPlacementID) {
		// Returns early while a request is still in flight, so repeated calls do not start
		// duplicate loads.
		if(isFullScreenAdLoading(strPlacementID))
			return;
		
		Context context = Cocos2dxActivity.getContext();
		((Cocos2dxActivity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					((AdmobInterstitialAdListener) mInterstitialAd.getAdListener()).onAdStartToLoad();
					mInterstitialAd.loadAd(new AdRequest.Builder().build());
				}catch (Exception e){
					LogUtil.e(TAG,"loadFullScreenAd",e);
				}
			}
		});
	}


	public void showFullScreenAdView(String strPlacementID) {
		Context context = Cocos2dxActivity.getContext();
		((Cocos2dxActivity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Loaded state is not checked here; callers use isFullScreenAdLoaded to decide
					// whether to show. Exceptions are only logged.
					mInterstitialAd.show();
				} catch (Exception e) {
					LogUtil.e(TAG, "showFullScreenAdView", e);
				}
			}
		});
	}

    
    /*
     * Admob Native Ad
     */

    public boolean isNativeAdLoaded(String strPlacementID){
	    LogUtil.d(TAG,"isNativeAdLoaded  ");
        // All native ad calls act on the single daily bonus view, whatever placement is passed.
        return mDailyBonusAdView.isAdLoaded();
    }

    public void loadNativeAd(String strPlacementID){
		LogUtil.d(TAG,"loadNativeAd");
		Context context = Cocos2dxActivity.getContext();
		((Cocos2dxActivity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
                    mDailyBonusAdView.loadAd();
				} catch (Exception e) {
					LogUtil.e(TAG,"The Video Ads is not available!", e);
				}
			}
		});
	}

    public void setNativeAdSize(String strPlacementID , int nWidth, int nHeight, int nScreenWidth, int nScreenHeight){
		LogUtil.d(TAG, "showNativeAd ------");
		Context context = Cocos2dxActivity.getContext();
		((Cocos2dxActivity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
                    // Ad size and screen size reach the view unchanged; failures are only logged.
                    mDailyBonusAdView.setAdSize(nWidth, nHeight, nScreenWidth, nScreenHeight);
				} catch (Exception e) {
					LogUtil.e(TAG,"The Video Ads is not available!", e);
				}
			}
		});
	}
    public void showNativeAd(String strPlacementID, int nPosX, int nPonY, int nWidth, int nHeight){
        LogUtil.d(TAG, "showNativeAd ------");
		Context context = Cocos2dxActivity.getContext();
		((Cocos2dxActivity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
                    mDailyBonusAdView.show(nPosX,nPonY,nWidth,nHeight);
				} catch (Exception e) {
					LogUtil.e(TAG,"The Video Ads is not available!", e);
				}
			}
		});
    }

    public void hideNativeAd(String strPlacementID){
		LogUtil.d(TAG,"hideNativeAd");
		Context context = Cocos2dxActivity.getContext();
		((Cocos2dxActivity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
                    mDailyBonusAdView.hide();
				} catch (Exception e) {
					LogUtil.e(TAG,"The Video Ads is not available!", e);
				}
			}
		});
	}


	/*
	 * Video Ad
	 */

	public boolean isVideoAdLoaded(String strPlacementID){
		// Video ads have no body here: this check is always false, and load and show do nothing.
		return false;
	}

	public void loadVideoAd(String strPlacementID){

	}

	public void showVideoAds(String strPlacementID){

	}

}
