/*
 * Static ad entry points keyed by placement ID, for SDK start-up, banners, interstitials and the
 * install channel. Every method body is empty, so these calls do nothing and the interstitial
 * check always answers false.
 */
package com.norvolio.ads;

import android.app.Activity;

public class AEAdsHelper {

	public static void initSDK(Activity activity) {
	}

	/*
	 * Banner Ad
	 */
	public static void showBannerAd(String strPlacementID) {
	}

	public static void hideBannerAd(String strPlacementID) {
	}

	/*
	 * Full Screen Ad
	 */
	public static boolean isInterstitialAdLoaded(String strPlacementID) {
		return false;
	}

	public static void loadInterstitialAd(String strPlacementID) {
	}

	public static void showInterstitialAd(String strPlacementID) {
	}

	/*
	 * Set App Install Channel
	 */
	public static void setAppInstallChannel(String strChannel) {
	}
}
