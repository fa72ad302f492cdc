/*
 * Handles the install referrer broadcast. It reports the raw referrer to AppInstallAnalytics,
 * parses the referrer into key/value pairs and stores the UTM fields through
 * GAHelper.saveReferrer, then hands the same intent to the analytics library's
 * CampaignTrackingReceiver. Failures in reporting or parsing are logged and do not stop that
 * hand-off.
 */
package com.norvolio.ga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvolio.analytics.AppInstallAnalytics;
import com.norvolio.util.LogUtil;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class InstallReceiver extends BroadcastReceiver {
    private static String TAG = InstallReceiver.class.getName();
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            AppInstallAnalytics.onAppInstall(context, intent.getStringExtra("referrer"));
            GAHelper.saveReferrer(context, parserReferrer(intent.getStringExtra("referrer")));
        } catch (Throwable tx) {
            LogUtil.e(TAG, "Parser Referrer Error", tx);
        }
        // Sits outside the try, so the library receiver gets the intent even when reporting or
        // parsing threw.
        new CampaignTrackingReceiver().onReceive(context, intent);
    }

    public Map<String, String>  parserReferrer(String referrer)  throws Throwable{
        Map<String, String> refMap = new LinkedHashMap<String, String>();
        if (referrer != null && !referrer.isEmpty()) {
            // The whole string is decoded first, then each key and value again:
            // "utm_source%3Dplay%26utm_medium%3Dcpc" becomes "utm_source=play&utm_medium=cpc",
            // giving utm_source=play and utm_medium=cpc.
            String referrerURI = URLDecoder.decode(referrer, "UTF-8");
            LogUtil.i(TAG, "Install Referrer URI = " + referrerURI);
            String[] sets = referrerURI.split("&");
            for (String set : sets) {
                // A piece with no '=' gives -1, so substring(0, -1) throws; parsing stops there
                // and onReceive logs the error without saving anything.
                int separator = set.indexOf("=");
                String key = set.substring(0, separator);
                String value = set.substring(separator + 1);
                key = URLDecoder.decode(key, "UTF-8");
                value = URLDecoder.decode(value, "UTF-8");

                // Insertion order is kept, and a repeated key keeps its last value; a null or
                // empty referrer returns an empty map.
                refMap.put(key, value);
                LogUtil.i(TAG, "Install Referrer " + key + " = " + value);
            }
        }
        return refMap;
    }
}
