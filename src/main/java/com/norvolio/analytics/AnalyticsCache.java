/*
 * Stores and reads string values in the private "AEAnalyticsCache" SharedPreferences file. The
 * install analytics use it to keep referrer data across launches.
 */
package com.norvolio.analytics;

import android.content.Context;
import android.content.SharedPreferences;

public class AnalyticsCache {
	
	private static String TAG = AnalyticsHelper.class.getName();

	private static final String PREFERENCES_FILE = "AEAnalyticsCache";

    public static void saveToCache(Context context, String strCacheKey, String strCacheValue)
    {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(strCacheKey, strCacheValue);
        // commit writes the change to storage before it returns.
        editor.commit();
    }

    public static String getFromCache(Context context, String strCacheKey)
    {
        try
        {
            SharedPreferences settings = context.getSharedPreferences(
                    PREFERENCES_FILE, Context.MODE_PRIVATE);
            // A missing key and any exception both return "", so callers cannot tell the two cases
            // apart.
            return settings.getString(strCacheKey, "");
        }
        catch (Exception e)
        {
           return "";
        }
    }
}
