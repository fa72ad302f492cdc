/*
 * Stand-in for the Facebook SDK's AppEventsLogger (stubs/: there is no analytics server here).
 * Each event is logged under the tag "AppEventsLogger" as "name {key=value, ...}", keys sorted.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Map<String, Object> sorted = new TreeMap<String, Object>();
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                sorted.put(key, parameters.get(key));
            }
        }
        Log.i(TAG, eventName + " " + sorted);
    }
}
