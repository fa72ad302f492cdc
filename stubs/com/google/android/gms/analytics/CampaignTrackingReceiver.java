/*
 * Stand-in for Google Analytics' CampaignTrackingReceiver (stubs/: the analytics service is not
 * rebuilt): logs the install campaign's "referrer" extra, as there is no collection server here.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(GoogleAnalytics.TAG, "campaign referrer " + intent.getStringExtra("referrer"));
    }
}
