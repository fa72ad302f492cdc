/*
 * Application class that registers itself for activity lifecycle callbacks, lazily builds and
 * caches analytics trackers, and keeps a running count of resumed activities in private
 * preferences. getTracker creates a tracker the first time a name is requested and caches it, so
 * later calls reuse it. If creation fails, nothing is cached and null is returned, so the next
 * call tries again. The lifecycle callbacks log every transition. Resume adds one and pause
 * subtracts one from a counter stored under the ActivitiesCount key.
 */
package com.norvolio.ga;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.norvolio.freepuzzle.games.bubblejourney.R;
import com.norvolio.util.LogUtil;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class ApplicationGA extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    private final static String TAG              = "BubbleJourney-GA";
    private final static String PROPERTY_ID      = "UA-XXXXXXXX-X";
    private static final String KEY_PRE          = "BUBBLEJOURNEY";
    private static final String KEY_ACTIVITIES   = "Activities";
    private static final String KEY_ALARM_OPEN   = "AlarmOpen";
    private static final String KEY_ACTIVITIES_COUNT = "ActivitiesCount";
    private static final String KEY_DIALOG_SHOWN = "DialogShown";

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    /**
     * Trackers built so far, keyed by name; getTracker reads and writes it while holding the
     * instance lock, so each name gets at most one cached tracker.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    public void onCreate() {
        super.onCreate();
        // Registering here routes every activity's lifecycle events in this process to the
        // callbacks below.
        this.registerActivityLifecycleCallbacks(this);
    }

    synchronized public Tracker getTracker(TrackerName trackerId) {
        Tracker t = null;

        if (!mTrackers.containsKey(trackerId)) {
            try {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
                analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
                // APP_TRACKER is built from the property ID string; GLOBAL_TRACKER and
                // ECOMMERCE_TRACKER both come from the same global_tracker XML configuration.
                if (trackerId == TrackerName.APP_TRACKER) {
                    t = analytics.newTracker(PROPERTY_ID);
                } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                    t = analytics.newTracker(R.xml.global_tracker);
                } else {
                    t = analytics.newTracker(R.xml.global_tracker);
                }
                t.enableAdvertisingIdCollection(true);
                t.enableAutoActivityTracking(true);
                // Cached only after it is fully configured; if anything above throws, the key
                // stays absent and the get below returns null, so callers must handle a null
                // tracker.
                mTrackers.put(trackerId, t);
            } catch (Throwable tx) {
                LogUtil.e(TAG, "There is a problem on get GA", tx);
            }
        }
        return mTrackers.get(trackerId);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil.d(TAG, "onActivityCreated" + activity.getClass().toString());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtil.d(TAG, "onActivityStarted" + activity.getClass().toString());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.d(TAG, "onActivityResumed" + activity.getClass().toString());

        SharedPreferences preferences = getSharedPreferences(KEY_PRE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Read, increment, write: a first resume with no stored value turns 0 into 1. commit
        // writes synchronously before the log line.
        int count = preferences.getInt(KEY_ACTIVITIES_COUNT, 0);
        count++;
        editor.putInt(KEY_ACTIVITIES_COUNT, count);
        editor.commit();
        LogUtil.d(TAG, "activity count = " + count);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.d(TAG, "onActivityPaused" + activity.getClass().toString());

        SharedPreferences preferences = getSharedPreferences(KEY_PRE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        int count = preferences.getInt(KEY_ACTIVITIES_COUNT, 0);
        // Clamps the counter at zero: a pause at count 1 stores 0, and a further pause at 0 writes
        // nothing and only logs.
        if (count > 0) {
            count--;
            editor.putInt(KEY_ACTIVITIES_COUNT, count);
            editor.commit();
            LogUtil.d(TAG,"activity count = " + count);
        } else {
            LogUtil.d(TAG, "all activity stoped");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.d(TAG, "onActivityStopped" + activity.getClass().toString());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtil.d(TAG, "onActivitySaveInstanceState" + activity.getClass().toString());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil.d(TAG, "onActivityDestroyed" + activity.getClass().toString());
    }
}
