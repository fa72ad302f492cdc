/*
 * Parses an install referrer query string and caches it, with selected parameters, under keys
 * prefixed "install_" through AnalyticsCache. onAppInstall stores the context and referrer on the
 * singleton, parses the string with parserReferrer, then saves the raw referrer and each known
 * parameter. The static getters read those entries back and return "" when an entry is absent. A
 * parse failure is caught and logged.
 */
package com.norvolio.analytics;

import android.content.Context;

import com.norvolio.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppInstallAnalytics {

	public static final String KEY_PREFIX = "install_";
	public static final String KEY_REFERRER = "referrer";
	public static final String KEY_UTM_SOURCE = "utm_source";
	public static final String KEY_UTM_CAMPAIGN = "utm_campaign";
	public static final String KEY_UTM_MEDIUM = "utm_medium";
	public static final String KEY_UTM_TERM = "utm_term";
	public static final String KEY_UTM_CONTENT = "utm_content";
	public static final String KEY_ANID = "anid";
	public static final String KEY_GCLID = "gclid";

    /**
     * Only these parameters are cached; any other key in the referrer is parsed and logged but
     * dropped.
     */
    public static final String[] paramterArr = new String[]{
            KEY_UTM_SOURCE,
            KEY_UTM_CAMPAIGN,
            KEY_UTM_MEDIUM,
            KEY_UTM_TERM,
            KEY_UTM_CONTENT,
            KEY_ANID,
            KEY_GCLID};

	private Context mContext;
	private String mReferrer;
	
	private static AppInstallAnalytics sInstance;

	private static String TAG = AppInstallAnalytics.class.getName();
	public static AppInstallAnalytics getInstance(){
		if(sInstance == null)
		{
			sInstance = new AppInstallAnalytics();
		}
		return sInstance;
	}

	public static String getInstallReferrer(Context context){
		return AnalyticsCache.getFromCache(context, KEY_PREFIX + KEY_REFERRER);
	}
	
	public static String getUTMSource(Context context){
		return AnalyticsCache.getFromCache(context, KEY_PREFIX + KEY_UTM_SOURCE);
	}
	
	public static String getUTMCampaign(Context context){
		return AnalyticsCache.getFromCache(context, KEY_PREFIX + KEY_UTM_CAMPAIGN);
	}
	
	public static String getUTMMedium(Context context){
		return AnalyticsCache.getFromCache(context, KEY_PREFIX + KEY_UTM_MEDIUM);
	}
	
	public static String getUTMTerm(Context context){
		return AnalyticsCache.getFromCache(context, KEY_PREFIX + KEY_UTM_TERM);
	}
	
	public static String getContent(Context context){
		return AnalyticsCache.getFromCache(context, KEY_PREFIX + KEY_UTM_CONTENT);
	}
	
	public static String getANID(Context context){
		return AnalyticsCache.getFromCache(context, KEY_PREFIX + KEY_ANID);
	}
	
	public static String getGCLID(Context context){
		return AnalyticsCache.getFromCache(context, KEY_PREFIX + KEY_GCLID);
	}
	
	public static void onAppInstall(Context context, String referrer) {
		
		AppInstallAnalytics instance = AppInstallAnalytics.getInstance();
		
		// saveUTMPairs writes through mContext, so this assignment has to come before that call.
		instance.mContext = context;
		instance.mReferrer = referrer;
		
		// mReferrer has just been set to referrer, so a null or empty referrer returns here and
		// leaves any earlier cached values in place.
		if (instance.mReferrer == null || referrer.isEmpty()) {
			return;
		}
		try {
			// Parsing runs before any save, so a string that fails to parse writes nothing and
			// install_referrer keeps what it held before. If that was empty, AnalyticsHelper goes
			// on using launch data.
			Map<String, String> map = instance.parserReferrer(referrer);
			AnalyticsCache.saveToCache(context, KEY_PREFIX + KEY_REFERRER, referrer);
			instance.saveUTMPairs(context, map);

		} catch (Throwable e) {
			LogUtil.e(TAG, "Parser Referrer Error", e);
		}
	}

    public Map<String, String> parserReferrer(String referrer) throws UnsupportedEncodingException {

		Map<String, String> params = new LinkedHashMap<>();

		if(referrer == null  || referrer.isEmpty())
        {
            return params;
        }
        LogUtil.i(TAG, "Install Referrer URI = " + referrer);
		// The whole string is decoded once before splitting, so an encoded separator also splits:
		// "utm_source%3Dgoogle%26utm_medium%3Dcpc" becomes "utm_source=google&utm_medium=cpc",
		// which gives two pairs.
		String utf8Referrer = URLDecoder.decode(referrer, "UTF-8");
		LogUtil.i(TAG, "Install Referrer URI = " + utf8Referrer);
		String[] paramsArr = utf8Referrer.split("&");
		for (String temp : paramsArr) {
			// A piece with no "=" gives index -1, and substring(0, -1) throws, which ends the
			// parse. This includes an empty piece from "&&", though split drops trailing empty
			// pieces such as the one after "a=1&".
			int index = temp.indexOf("=");
			String key = temp.substring(0,index);
			String value = temp.substring(index + 1);
			key = URLDecoder.decode(key, "UTF-8");
			value = URLDecoder.decode(value, "UTF-8");
			// A repeated key keeps its first position in the LinkedHashMap but takes the later
			// value.
			params.put(key, value);
			LogUtil.i(TAG, "Install Referrer Param " + key + " = " + value);
		}
		return params;
	}

	public void saveUTMPairs(Context context, Map<String, String> params) {
        try
        {
            for (String strType : paramterArr) {
                String strValue = params.get(strType);
                // A parameter absent from the map is skipped, so any value cached for it earlier
                // stays.
                if (strValue != null) {
                    AnalyticsCache.saveToCache(mContext, KEY_PREFIX + strType, strValue);
                }
            }
        }
        catch (Throwable e)
        {
            LogUtil.e(TAG, "saveUTMPairs Error", e);
        }
	}
}
