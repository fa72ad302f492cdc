/*
 * Static bridge between the game's native code and FacebookAdsManager. Calls that load, show or
 * hide ads are posted to the UI thread through AppActivity.runOnUiThread because they touch views.
 * Query calls read manager state directly on the calling thread. Except in setAdUnitID, the
 * placementID argument selects no ad: every call reaches the manager's single banner, interstitial
 * or native view.
 */
package com.norvolio.ads.facebook;

import com.facebook.ads.AdSize;
import com.norvolio.util.LogUtil;
import com.norvolio.util.ViewUtil;

import org.cocos2dx.lua.AppActivity;

public class FacebookAdsHelper {
    private static String TAG = FacebookAdsHelper.class.getName();

    /**
     * These are declared for JNI, and their bodies come from the loaded native library; calling
     * one before that library is loaded throws UnsatisfiedLinkError.
     */
    public static native void onFacebookBannerAdLoadSuccess();

    public static native void onFacebookBannerAdLoadFail();

    public static native void onFacebookInterstitialAdLoadSuccess();

    public static native void onFacebookInterstitialAdLoadFail();

    public static native void onFacebookInterstitialAdClosed();

    public static void setAdUnitID(final String placementID, final String adID) {
        LogUtil.d(TAG, "setAdUnitID ID : " + placementID + " " + adID);
        // Posted to the UI thread: the banner on screen swaps its views for the new unit.
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FacebookAdsManager.getInstance().setAdUnitID(placementID, adID);
            }
        });
    }

    /**
     * Pixel height of the Audience Network banner on this screen, the same for every placement.
     */
    public static int getBannerHeight(String placementID) {
        // BANNER_HEIGHT_50 gives its height in dp, and convertDpToPix turns it into the pixel
        // value the game lays out around.
        return ViewUtil.convertDpToPix(AdSize.BANNER_HEIGHT_50.getHeight());
    }

    public static void loadBannerAd(String placementID) {
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FacebookAdsManager.getInstance().loadBannerAd();
            }
        });
    }

    public static void showBannerAd(String placementID) {
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FacebookAdsManager.getInstance().showBannerAd();
            }
        });
    }

    public static void hideBannerAd(String placementID) {
        LogUtil.d(TAG, "hideBannerAd");
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FacebookAdsManager.getInstance().hideBannerAd();
            }
        });
    }

    /**
     * Read on the calling thread without posting, so a show or hide still queued on the UI thread
     * is not reflected yet.
     */
    public static boolean isBannerAdShow(String placementID) {
        return FacebookAdsManager.getInstance().isBannerAdShow();
    }

    public static void loadInterstitialAd(String placementID) {
        LogUtil.d(TAG, "loadInterstitialAd");
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FacebookAdsManager.getInstance().loadInterstitialAd();
            }
        });
    }

    public static void showInterstitialAd(String placementID) {
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FacebookAdsManager.getInstance().showIntersitialAd();
            }
        });
    }

    public static void hideInterstitialAd(String placementID) {
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FacebookAdsManager.getInstance().hideNativeFullAd();
            }
        });
    }

    /**
     * True from the interstitial's displayed callback until its dismissed callback.
     */
    public static boolean isInterstitialAdShowing(String placementID) {
        return  FacebookAdsManager.getInstance().isInterstitialAdShowing();
    }

    public static boolean isInterstitialAdLoaded(String placementID) {

        // The manager refreshes its cached flag from the interstitial view on each call.
        return FacebookAdsManager.getInstance().isIntersitialAdLoaded();
    }
    public static boolean isNativeAdLoaded(String placementID)
    {
        return FacebookAdsManager.getInstance().isNativeAdLoaded();
    }

    public static boolean isNativeAdShown(String placementID)
    {
        return FacebookAdsManager.getInstance().isNativeAdShown();
    }

    /**
     * The six values pass unchanged to the native ad view's showAdView on the UI thread.
     */
    public static void showNativeAd(String placementID, final int x, final int y, final int w, final int h, final int sw, final int sh)
    {
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FacebookAdsManager.getInstance().showNativeAd(x,y,w,h,sw,sh);
            }
        });
    }

    public static void hideNativeAd(String placementID)
    {
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FacebookAdsManager.getInstance().hideNativeAd();
            }
        });
    }

    public static void loadNativeAd(String placementID) {
        // Not posted here because the manager's loadNativeAd posts startNewAd to the UI thread
        // itself, and returns early if the native view does not exist yet.
        FacebookAdsManager.getInstance().loadNativeAd(placementID);
    }


}
