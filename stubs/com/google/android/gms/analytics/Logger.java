/*
 * Stand-in for Google Analytics' Logger (stubs/: the analytics service is not rebuilt). VERBOSE
 * lets the SDK's own notes through (trackers made, tracker settings); dispatched hits
 * and campaign referrers are logged whatever the level.
 */
package com.google.android.gms.analytics;

import android.util.Log;

public class Logger {

    public interface LogLevel {
        int VERBOSE = 0;
        int WARNING = 2;
    }

    /** Warnings and errors only, until set. */
    private int mLogLevel = LogLevel.WARNING;

    public void setLogLevel(int level) {
        mLogLevel = level;
    }

    void verbose(String msg) {
        if (mLogLevel <= LogLevel.VERBOSE) {
            Log.v(GoogleAnalytics.TAG, msg);
        }
    }
}
