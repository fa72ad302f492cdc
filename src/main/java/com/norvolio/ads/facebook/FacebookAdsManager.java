/*
 * Lazily created singleton that owns one Facebook banner view, one interstitial view and one
 * native ad view for the activity. onActivityCreate must run first: it initializes Audience
 * Network, adds the banner to the content view and starts loading it hidden, then creates the
 * interstitial and adds the native view hidden. Before that the view fields are null, so most
 * methods return false or do nothing. Load calls are skipped whenever PSNetwork reports no
 * connection. The interstitial loaded flag is refreshed from the view on each query, while the
 * showing flag changes only through its setter.
 */
package com.norvolio.ads.facebook;

import android.view.View;

import com.norvolio.util.LogUtil;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.utils.PSNetwork;

public class FacebookAdsManager {

    /**
     * Created on the first getInstance call, without any locking.
     */
    private static FacebookAdsManager sIntance;
    private static String TAG = "com.norvolio.ads.facebook.FacebookAdsManager";
    /**
     * Starting ids for the m-prefixed id fields; setAdUnitID overwrites those fields, never these
     * constants.
     */
    private static String BANNER_ID = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    private static String INTERSTITIAL_ID = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
    private static String NATIVE_ID = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";
    private static String NATIVE_FULL_ID = "YOUR_FACEBOOK_NATIVE_FULL_PLACEMENT_ID";

    private AppActivity mActivity;
    private FacebookBannerAdView mBannerAdView;
    private FacebookInterstitialAdView mInterstitialAdView;
    private FacebookNativeAdView mNativeAdView;

    private boolean mIsInterstitialAdLoaded = false;
    private boolean mIsInterstitialAdShowing = false;

    private String mStrBannerID = BANNER_ID;
    private String mStrFullID = INTERSTITIAL_ID;
    private String mStrNativeID = NATIVE_ID;
    private String mStrFullNativeID = NATIVE_FULL_ID;

    public static FacebookAdsManager getInstance() {
        if (sIntance == null) {
            sIntance = new FacebookAdsManager();
        }
        return sIntance;
    }

    public void onActivityCreate(AppActivity activity) {

        mActivity = activity;
        // Audience Network is initialized before any ad view is built.
        AudienceNetworkAds.initialize(mActivity);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        mBannerAdView = new FacebookBannerAdView(activity, mStrBannerID, AdSize.BANNER_HEIGHT_50);
        activity.getContentView().addView(mBannerAdView);

        // The banner starts fetching at once but stays GONE until showBannerAd; with no
        // connection, this load is skipped and is not retried here.
        loadBannerAd();
        hideBannerAd();

        // The interstitial view is not added to the content view, while the native view is added
        // and hidden.
        mInterstitialAdView = new FacebookInterstitialAdView(mActivity, INTERSTITIAL_ID);
        mNativeAdView = new FacebookNativeAdView(mActivity, mStrNativeID);

        mActivity.getContentView().addView(mNativeAdView);
        mNativeAdView.setVisibility(View.GONE);

    }

    public void onActivityDestroy(AppActivity activity) {

        // Only the interstitial view gets the destroy callback, and it needs onActivityCreate to
        // have run.
        mInterstitialAdView.onActivityDestroy(activity);
    }

    public void onActivityPause(AppActivity activity) {

    }

    public void onActivityResume(AppActivity activity) {

    }

    /**
     * Unknown placement names are ignored. Ad_Banner and Ad_Daily_Reward need onActivityCreate()
     * first, because they update the live banner and native views.
     */
    public void setAdUnitID(String placementID, String adID) {
        if ("Ad_Banner".equals(placementID))
        {
            mStrBannerID = adID;
            mBannerAdView.setAdUnitID(adID);
        }

        // Ad_Full only records the id in mStrFullNativeID; no view is rebuilt.
        if ("Ad_Full".equals(placementID))
            mStrFullNativeID = adID;
        if ("Ad_Daily_Reward".equals(placementID))
        {
            mStrNativeID = adID;
            mNativeAdView.setAdUnitID(adID);
        }
    }

    public void loadInterstitialAd()
    {
        if (mInterstitialAdView != null)
        {
            // Offline requests return without loading or retrying, so the caller must ask again
            // later.
            if (!PSNetwork.isInternetConnectionAvailable())
                return;

            mInterstitialAdView.loadInterstitialAd();
        }
    }
    public void setInterstitialLoaded(boolean loaded) {
        mIsInterstitialAdLoaded = loaded;
    }

    public boolean isIntersitialAdLoaded() {
        if (mInterstitialAdView != null) {
            // The view's own state overrides whatever setInterstitialLoaded stored, so that
            // setter's value lasts only while the interstitial view is null.
            if (mIsInterstitialAdLoaded != mInterstitialAdView.isAdLoaded())
                mIsInterstitialAdLoaded = mInterstitialAdView.isAdLoaded();
        }

        return mIsInterstitialAdLoaded;
    }

    public void setInterstitialShowing(boolean showing) {
        mIsInterstitialAdShowing = showing;
    }

    public boolean isInterstitialAdShowing() {
        return mIsInterstitialAdShowing;
    }

    public void showIntersitialAd() {

        if (mInterstitialAdView != null) {
            mInterstitialAdView.show();
        }
    }

    public void loadBannerAd() {

        if (mBannerAdView != null) {
            if (!PSNetwork.isInternetConnectionAvailable())
                return;

            mBannerAdView.loadAd();
        }
    }

    public void showBannerAd() {

        if (mBannerAdView != null) {
            // The banner is shown whether or not an ad has loaded into it.
            mBannerAdView.setVisibility(View.VISIBLE);
        }

    }

    public void hideBannerAd() {
        // Only a VISIBLE banner is set to GONE, so a second hide changes nothing.
        if (mBannerAdView != null && mBannerAdView.getVisibility() == View.VISIBLE) {
            mBannerAdView.setVisibility(View.GONE);
        }
    }

    public boolean isBannerAdShow() {
        return mBannerAdView != null && mBannerAdView.getVisibility() == View.VISIBLE;
    }

    public boolean isNativeAdLoaded() {
        if (mNativeAdView == null) {
            return false;
        }
        return mNativeAdView.isNativeAdLoaded();
    }

    public boolean isNativeAdShown() {
        if (mNativeAdView == null)
            return false;
        return mNativeAdView.getVisibility() == View.VISIBLE ? true : false;
    }

    public void loadNativeAd(String placementID) {
        if (mNativeAdView == null) {
            return;
        }

        // Posted because FacebookAdsHelper.loadNativeAd calls this on the caller's thread, while
        // startNewAd works on the view.
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNativeAdView.startNewAd();
            }
        });
    }

    public void showNativeAd(final int x, final int y, final int w, final int h, final int sw, final int sh) {

        if (mNativeAdView == null) {
            return;
        }

        // Layout comes first so the view becomes visible already in place; FacebookAdsHelper calls
        // this on the UI thread.
        mNativeAdView.showAdView(x, y, w, h, sw, sh);
        mNativeAdView.setVisibility(View.VISIBLE);
    }

    public void hideNativeAd() {

        if (mNativeAdView == null) {
            return;
        }

        // hideAdView runs only for a visible view, so repeated hides are harmless.
        if (mNativeAdView.getVisibility() == View.VISIBLE) {
            LogUtil.d(TAG, "ad view is visible");
            mNativeAdView.hideAdView();
            mNativeAdView.setVisibility(View.GONE);
        } else {
            LogUtil.d(TAG, "ad view is invisible");
        }
    }

    public void showNativeFullAd() {
    }

    public void hideNativeFullAd() {
    }
}
