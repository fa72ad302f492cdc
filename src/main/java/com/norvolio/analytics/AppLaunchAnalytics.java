package com.norvolio.analytics;

import android.content.Context;
import android.net.Uri;

import com.norvolio.util.LogUtil;

/**
 * The launch twin of AppInstallAnalytics: it caches the deep link that launched the game and the
 * link's utm_*, anid and gclid query values, under its own key prefix.
 */
public class AppLaunchAnalytics {

	public static final String KEY_PREFIX = "launch_";
	public static final String KEY_DEEP_LINK = "deep_link";

	private static String TAG = AppLaunchAnalytics.class.getName();

	/**
	 * A launch without a link stores nothing. A link replaces every value of the previous one; a
	 * parameter it lacks is stored as "".
	 */
	public static void onAppLaunch(Context context, Uri deepLink) {
		if (deepLink == null) {
			return;
		}
		try {
			LogUtil.i(TAG, "Launch Deep Link = " + deepLink);
			AnalyticsCache.saveToCache(context, KEY_PREFIX + KEY_DEEP_LINK, deepLink.toString());
			for (String strType : AppInstallAnalytics.paramterArr) {
				// A link whose query can't be read (not hierarchical) still clears the old values.
				String strValue = deepLink.isHierarchical() ? deepLink.getQueryParameter(strType) : null;
				AnalyticsCache.saveToCache(context, KEY_PREFIX + strType, strValue == null ? "" : strValue);
			}
		} catch (Throwable e) {
			LogUtil.e(TAG, "Parser Deep Link Error", e);
		}
	}

	public static String getLaunchDeepLink(Context context) {
		return AnalyticsCache.getFromCache(context, KEY_PREFIX + KEY_DEEP_LINK);
	}

	public static String getUTMSource(Context context) {
		return AnalyticsCache.getFromCache(context, KEY_PREFIX + AppInstallAnalytics.KEY_UTM_SOURCE);
	}

	public static String getUTMCampaign(Context context) {
		return AnalyticsCache.getFromCache(context, KEY_PREFIX + AppInstallAnalytics.KEY_UTM_CAMPAIGN);
	}

	public static String getUTMMedium(Context context) {
		return AnalyticsCache.getFromCache(context, KEY_PREFIX + AppInstallAnalytics.KEY_UTM_MEDIUM);
	}

	public static String getUTMTerm(Context context) {
		return AnalyticsCache.getFromCache(context, KEY_PREFIX + AppInstallAnalytics.KEY_UTM_TERM);
	}

	public static String getContent(Context context) {
		return AnalyticsCache.getFromCache(context, KEY_PREFIX + AppInstallAnalytics.KEY_UTM_CONTENT);
	}

	public static String getANID(Context context) {
		return AnalyticsCache.getFromCache(context, KEY_PREFIX + AppInstallAnalytics.KEY_ANID);
	}

	public static String getGCLID(Context context) {
		return AnalyticsCache.getFromCache(context, KEY_PREFIX + AppInstallAnalytics.KEY_GCLID);
	}
}
