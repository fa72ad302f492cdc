/*
 * Logs each Facebook interstitial SDK callback through LogUtil under this class's name and takes
 * no other action. Errors go to the error log with the SDK code and message, and every other event
 * goes to the debug log.
 */
package com.norvolio.ads.facebook;

import com.norvolio.util.LogUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitialAdListener implements InterstitialAdListener {
	private static String TAG = FacebookInterstitialAdListener.class.getName();
	@Override
	public void onAdClicked(Ad ad) {
		LogUtil.d(TAG, "onAdClicked");
	}

	@Override
	public void onAdLoaded(Ad ad) {
		LogUtil.d(TAG, "onAdLoaded");
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		LogUtil.e(TAG, "Facebook Interstitial ad load faile code = " + adError.getErrorCode() + " " + adError.getErrorMessage());
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		LogUtil.d(TAG, "onInterstitialDismissed");
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
		LogUtil.d(TAG, "onInterstitialDisplayed");
	}

	@Override
	public void onLoggingImpression(Ad ad) {
		LogUtil.d(TAG, "onLoggingImpression");
	}
}
