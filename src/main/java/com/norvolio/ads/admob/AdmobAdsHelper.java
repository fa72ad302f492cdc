/*
 * Static bridge from the Cocos2d-x game side to the single AdmobAdsManager. Each call logs and
 * then forwards its placement ID, and any position or size values, to the manager. Ad unit changes
 * are posted to the UI thread here, while load, show and hide rely on the manager to post their
 * own work to that thread. Queries such as loaded state and banner height run on the caller's
 * thread and read manager state directly. The native declarations at the end carry ad events back
 * to native code.
 */
package com.norvolio.ads.admob;

import android.content.Context;

import com.norvolio.util.LogUtil;
import com.norvolio.util.ViewUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobAdsHelper {
	
	private static String TAG = AdmobAdsHelper.class.getName();

	/**
	 * Posted to the UI thread because the manager may destroy and rebuild ad views, which Android
	 * requires to happen on that thread. Cocos2dxActivity.getContext() must return the running
	 * Cocos2dxActivity, or the cast throws.
	 */
	public static void setAdUnitID(final String strPlacementID, final String strAdUnitID){
		LogUtil.d(TAG, "setAdUnitID ID : " + strPlacementID + " " + strAdUnitID);

		Context context = Cocos2dxActivity.getContext();
		((Cocos2dxActivity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdmobAdsManager.getInstance().setAdUnitID(strPlacementID, strAdUnitID);
			}
		});
	}

	/*
	 * Banner Ad
	 */
	public static int getBannerHeight(String strPlacementID){
		// Reads the cached pixel height of the one banner view, whatever placement is passed.
		return AdmobAdsManager.getInstance().getBannerHeight(strPlacementID);
	}

	public static boolean isBannerAdShow(String strPlacementID){
		return AdmobAdsManager.getInstance().isBannerAdShow(strPlacementID);
	}


	public static void loadBannerAd(String strPlacementID) {
		LogUtil.d(TAG, "loadBannerAd ID : " + strPlacementID);
		AdmobAdsManager.getInstance().loadBannerAd(strPlacementID);
	}

	public static void showBannerAd(String strPlacementID) {
		LogUtil.d(TAG, "showBannerAd ID :" + strPlacementID);
		AdmobAdsManager.getInstance().showBannerAdView(strPlacementID);
	}

	public static void hideBannerAd(String strPlacementID) {
		LogUtil.d(TAG, "hideBannerAd ID " + strPlacementID);
		AdmobAdsManager.getInstance().hideBannerAdView(strPlacementID);
	}

	/*
	 * Full Screen Ad
	 */
	public static boolean isInterstitialAdLoaded(String strPlacementID) {
		return AdmobAdsManager.getInstance().isFullScreenAdLoaded(strPlacementID);
	}

	public static void loadInterstitialAd(String strPlacementID) {
		LogUtil.d(TAG, "loadInterstitialAd");
		AdmobAdsManager.getInstance().loadFullScreenAd(strPlacementID);
	}

	public static void showInterstitialAd(String strPlacementID) {
		LogUtil.d(TAG, "showInterstitialAd");
		AdmobAdsManager.getInstance().showFullScreenAdView(strPlacementID);
	}
    /*
     * Admob Native Ad
     */
    public static boolean isNativeAdLoaded(String strPlacementID) {
		// The manager is queried twice, once for the log line and once for the value returned.
		LogUtil.d(TAG, "isNativeAdLoaded  " + AdmobAdsManager.getInstance().isNativeAdLoaded(strPlacementID));
		return AdmobAdsManager.getInstance().isNativeAdLoaded(strPlacementID);
	}

    public static void loadNativeAd(String strPlacementID) {
		LogUtil.d(TAG, "loadNativeAd");
		AdmobAdsManager.getInstance().loadNativeAd(strPlacementID);
	}

    /**
     * Position and size are passed to the manager unchanged. The manager applies them to the daily
     * bonus native view on the UI thread.
     */
    public static void showNativeAd(String strPlacementID, int nPosX, int nPonY, int nWidth, int nHeight) {
		LogUtil.d(TAG, "showNativeAd ------");
		AdmobAdsManager.getInstance().showNativeAd(strPlacementID, nPosX, nPonY, nWidth, nHeight);
	}

	public static void setNativeAdSize(String strPlacementID, int nWidth, int nHeight, int nScreenWidth, int nScreenHeight) {
		LogUtil.d(TAG, "setNativeAdSize ------");
		AdmobAdsManager.getInstance().setNativeAdSize(strPlacementID, nWidth, nHeight, nScreenWidth, nScreenHeight);
	}

	public static void hideNativeAd(String strPlacementID) {
		LogUtil.d(TAG, "hideNativeAd");
		AdmobAdsManager.getInstance().hideNativeAd(strPlacementID);
	}

	public static int getNativeAdMinHeight(){
		// The minimum is a fixed 250 dp, converted to pixels by ViewUtil, and does not depend on
		// any placement. The conversion also runs a second time for the return value.
		LogUtil.d(TAG,"Native Min Height : " + ViewUtil.convertDpToPix(250));
		return ViewUtil.convertDpToPix(250);
	}

	/*
	 * Admob Video Ad
	 */
	public static boolean isVideoAdsLoaded(String strPlacementID) {
		// The manager's video query returns false unconditionally, so this is always false, and
		// loadVideoAd and showVideoAds have no effect.
		LogUtil.d(TAG, "isVideoAdsLoaded  " + AdmobAdsManager.getInstance().isVideoAdLoaded(strPlacementID));
		return AdmobAdsManager.getInstance().isVideoAdLoaded(strPlacementID);
	}

	public static void loadVideoAd(String strPlacementID) {
		LogUtil.d(TAG, "loadVideoAd");
		AdmobAdsManager.getInstance().loadVideoAd(strPlacementID);
	}

	public static void showVideoAds(String strPlacementID) {
		LogUtil.d(TAG, "showVideoAds ------");
		AdmobAdsManager.getInstance().showVideoAds(strPlacementID);
	}

	/**
	 * The banner listener invokes these two callbacks through runOnGLThread, so they reach the
	 * game on its render thread. The placement ID tells the game which ad the event belongs to.
	 */
	public static native void onAdmobBannerAdLoadFail(String strAdsPlacementID);
	public static native void onAdmobBannerAdLoadSuccess(String strAdsPlacementID);

	public static native void onVideoAdClosed(String strAdsPlacementID);
	public static native void onAdmobInterstitialAdLoadSuccess(String strAdsPlacementID);
	public static native void onAdmobInterstitialAdLoadFail(String strAdsPlacementID);
	public static native void onAdmobInterstitialAdClosed(String strAdsPlacementID);

}
