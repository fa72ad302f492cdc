/*
 * Loads a Facebook interstitial on request and tracks its progress in a FacebookAdState.
 * loadInterstitialAd starts an SDK load unless one is already LOADING, and the SDK answers through
 * onAdLoaded or onError in this class. The display callback sets FacebookAdsManager's showing
 * flag, and the dismissal callback clears both its showing and loaded flags. The game side learns
 * of results only through the FacebookAdsHelper calls posted to the GL thread.
 */
package com.norvolio.ads.facebook;

import android.content.Context;

import com.norvolio.ads.CommonAdListener;
import com.norvolio.util.LogUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import org.cocos2dx.lua.AppActivity;

/**
 * Interstitial that acts as its own SDK listener and CommonAdListener. Load results update
 * FacebookAdsManager's loaded flag, and load results and dismissals are posted to the GL thread.
 */
public class FacebookInterstitialAdView extends InterstitialAd implements InterstitialAdListener, CommonAdListener {
	private static String TAG = FacebookInterstitialAdView.class.getName();
	private FacebookAdState m_adState = FacebookAdState.FACEBOOK_AD_INIT;

	// CommonAdListener implements methods
	public void onLoadSuccess() {
		LogUtil.d(TAG, "Facebook Full Screen Ads Load Success!");
		// The loaded flag is set before the GL-thread notification is queued, so it already reads
		// true when that notification runs.
		FacebookAdsManager.getInstance().setInterstitialLoaded(true);
		AppActivity.getInstance().runOnGLThread(new Runnable() {
			public void run() {
				FacebookAdsHelper.onFacebookInterstitialAdLoadSuccess();
			}
		});
	}

	public void onLoadFailed() {
		LogUtil.d(TAG, "Facebook Full Screen Ads Load Failed!");
		FacebookAdsManager.getInstance().setInterstitialLoaded(false);
		AppActivity.getInstance().runOnGLThread(new Runnable() {
			public void run() {
				FacebookAdsHelper.onFacebookInterstitialAdLoadFail();
			}
		});
	}

	public FacebookInterstitialAdView(Context context, String placementId) {
		super(context, placementId);
		// Registering itself means every SDK event for this interstitial lands in the overrides
		// below.
		setAdListener(this);
	}

	public void onActivityDestroy(AppActivity activity) {
		destroy();
	}

	public void loadInterstitialAd() {
		LogUtil.d(TAG, "We want load full screen ad " + m_adState);

		// Same gating as the banner: only LOADING makes this call a no-op.
		if (m_adState == FacebookAdState.FACEBOOK_AD_INIT || m_adState == FacebookAdState.FACEBOOK_AD_LOAD_FAIL
				|| m_adState == FacebookAdState.FACEBOOK_AD_LOAD_SUCCESS || m_adState == FacebookAdState.FACEBOOK_AD_SHOWED
				|| m_adState == FacebookAdState.FACEBOOK_AD_RELOADING) {
			m_adState = FacebookAdState.FACEBOOK_AD_LOADING;
			LogUtil.d(TAG, "Start Load a Facebook Full Screen Ad!");
			// An exception from loadAd is only logged; the state has already become LOADING, so
			// later calls skip loading until an SDK callback moves it on.
			try {
				loadAd();
			} catch (Exception e) {
				LogUtil.e(TAG, "There are a proble on load facebook interstitial ad", e);
			}
		}

		if (FacebookAdState.FACEBOOK_AD_LOAD_SUCCESS == m_adState) {
			onLoadSuccess();
		}
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onAdLoaded(Ad ad) {
		m_adState = FacebookAdState.FACEBOOK_AD_LOAD_SUCCESS;
		onLoadSuccess();
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		LogUtil.e(TAG, "Ads load faile code = " + adError.getErrorCode() + " " + adError.getErrorMessage());
		// onLoadFailed, which clears the loaded flag and posts the failure, runs only when a load
		// was in progress.
		if (m_adState == FacebookAdState.FACEBOOK_AD_LOADING) {
			onLoadFailed();
		}

		// A network error gives RELOADING, other codes LOAD_FAIL; loadInterstitialAd retries from
		// either.
		if (adError.getErrorCode() == AdError.NETWORK_ERROR_CODE) {
			m_adState = FacebookAdState.FACEBOOK_AD_RELOADING;
		} else {
			m_adState = FacebookAdState.FACEBOOK_AD_LOAD_FAIL;
		}
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		// Both manager flags drop to false before the close notification is queued, so the
		// GL-thread handler already sees the interstitial as neither loaded nor showing.
		FacebookAdsManager.getInstance().setInterstitialLoaded(false);
		FacebookAdsManager.getInstance().setInterstitialShowing(false);
		AppActivity.getInstance().runOnGLThread(new Runnable() {
			public void run() {
				FacebookAdsHelper.onFacebookInterstitialAdClosed();
			}
		});
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
		// Only the showing flag changes here; the loaded flag stays true until
		// onInterstitialDismissed clears it.
		FacebookAdsManager.getInstance().setInterstitialShowing(true);
	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}

	public void onActivityPause(AppActivity activity) {
	}

	public void onActivityResume(AppActivity activity) {
	}
}
