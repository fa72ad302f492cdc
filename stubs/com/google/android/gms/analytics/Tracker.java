/*
 * Stand-in for Google Analytics' Tracker (stubs/: the analytics service is not rebuilt). Each hit
 * gets the tracking id ("&tid") and the fields set on the tracker (the hit's own fields win) and is
 * logged as dispatched, one line with the fields sorted by key: there is no collection server here.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    private final String mTrackingId;
    private final Logger mLogger;
    private final Map<String, String> mFields = new HashMap<String, String>();

    Tracker(String trackingId, Logger logger) {
        mTrackingId = trackingId;
        mLogger = logger;
    }

    public void set(String key, String value) {
        mFields.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> dispatched = new TreeMap<String, String>();
        dispatched.put("&tid", mTrackingId);
        dispatched.putAll(mFields);
        dispatched.putAll(hit);
        Log.i(GoogleAnalytics.TAG, "dispatch " + dispatched);
    }

    /** Only noted: there is no advertising id here to add to hits. */
    public void enableAdvertisingIdCollection(boolean enabled) {
        mLogger.verbose("tracker " + mTrackingId + ": advertising id collection " + enabled);
    }

    /** Only noted: no screen view hits are sent for activities here. */
    public void enableAutoActivityTracking(boolean enabled) {
        mLogger.verbose("tracker " + mTrackingId + ": auto activity tracking " + enabled);
    }
}
