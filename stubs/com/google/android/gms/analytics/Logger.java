/*
 * Stand-in for Google Analytics' Logger (stubs/: the analytics service is not rebuilt). Level 0
 * (verbose) lets the SDK's own notes through (trackers made, tracker settings); dispatched hits
 * and campaign referrers are logged whatever the level.
 */
package com.google.android.gms.analytics;

import android.util.Log;

public class Logger {

    private static final int VERBOSE = 0;

    /** Warnings and errors only, until set. */
    private int mLogLevel = 2;

    public void setLogLevel(int level) {
        mLogLevel = level;
    }

    void verbose(String msg) {
        if (mLogLevel <= VERBOSE) {
            Log.v(GoogleAnalytics.TAG, msg);
        }
    }
}
