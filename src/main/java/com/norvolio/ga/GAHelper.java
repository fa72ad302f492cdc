/*
 * Process-wide helper for analytics: a lazily created singleton holds the ApplicationGA passed to
 * setActivity. Tracker use and preference reads only work after setActivity; until then the login
 * hit is skipped and the getters return their defaults. saveReferrer copies the five UTM fields
 * into the InstallRef preferences file, and the getters read them back through the stored
 * application's context. The static entry points catch any Throwable and log it, so callers never
 * see an exception from here.
 */
package com.norvolio.ga;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvolio.util.LogUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

public class GAHelper {
    private static final String       TAG = GAHelper.class.getName();
    private static GAHelper sInstance     = null;

    private              ApplicationGA mApplication = null;

    public static final String PREFERENCES_FILE = "InstallRef";
    public static final String KEY_UTM_CAMPAIGN = "utm_campaign";
    public static final String KEY_UTM_SOURCE   = "utm_source";
    public static final String KEY_UTM_MEDIUM   = "utm_medium";
    public static final String KEY_UTM_TERM     = "utm_term";
    public static final String KEY_UTM_CONTENT  = "utm_content";

    /**
     * The only referrer keys saveReferrer copies; any other keys in the parsed referrer are
     * ignored.
     */
    private static final String[] sources = {KEY_UTM_CAMPAIGN,
            KEY_UTM_SOURCE, KEY_UTM_MEDIUM, KEY_UTM_TERM, KEY_UTM_CONTENT};

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GAHelper getInstance() {

        if (sInstance == null) {
            sInstance = new GAHelper();
        }
        return sInstance;
    }

    public void setActivity(ApplicationGA application) {
        mApplication = application;
    }

    public void sendUserLoginMsg(String uid) {
        Tracker tracker = null;
        // getInstance guarantees sInstance is set, so the sInstance dereference below refers to
        // the same object.
        if (GAHelper.getInstance().mApplication != null) {
            tracker = sInstance.mApplication.getTracker(ApplicationGA.TrackerName.APP_TRACKER);
        }

        // Skips the hit when the application is unset, tracker creation failed, or the uid is null
        // or empty.
        if (tracker != null && uid != null && !uid.isEmpty()) {
            // Setting the user ID on the tracker attaches it to this event and to later hits sent
            // through the same tracker.
            tracker.set("&uid", uid);
            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory("UX").setAction("User Sign In");

            tracker.send(eventBuilder.build());
            LogUtil.i(TAG, "User Login : " + uid);
        }
    }

    public static void onUserLoginOnGA(String userId) {
        try {
            GAHelper.getInstance().sendUserLoginMsg(userId);
        } catch (Throwable tx) {
            LogUtil.e(TAG, "There is a problem on Send User Sign In Msg", tx);
        }
    }

    public static void saveReferrer(Context context, Map<String, String> refMap) {
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCES_FILE, Context
                    .MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            // Only keys with non-null values are written, so a key absent from this referrer keeps
            // whatever value was stored earlier.
            for (String key : sources) {
                String val = refMap.get(key);
                if (val != null) {
                    editor.putString(key, val).commit();
                }
            }
            editor.commit();
        } catch (Throwable tx) {
            LogUtil.e(TAG, "Referrer Error", tx);
        }
    }

    public static String getChannelId() {
        // "Default" survives only when the application is unset or an exception occurs; with the
        // application set and no stored utm_source, the result is "".
        String channelId = "Default";
        try {
            if (GAHelper.getInstance().mApplication != null) {
                SharedPreferences sp = sInstance.mApplication.getApplicationContext()
                        .getSharedPreferences(
                                PREFERENCES_FILE, Context.MODE_PRIVATE);
                channelId = sp.getString(KEY_UTM_SOURCE, "");
            }
        } catch (Throwable tx) {
            LogUtil.e(TAG, "Referrer Error", tx);
        }
        return channelId;
    }

    public static String getUTMSource() {
        // Same stored utm_source as getChannelId, but it falls back to "" in every case and logs
        // the value.
        String utm_source = "";
        try {
            if (GAHelper.getInstance().mApplication != null) {
                SharedPreferences sp = sInstance.mApplication.getApplicationContext()
                        .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
                utm_source = sp.getString(KEY_UTM_SOURCE, "");
            }
        } catch (Throwable tx) {
            LogUtil.e(TAG, "Referrer Error", tx);
        }

        LogUtil.i(TAG, "Referrer Utm_Source = " + utm_source);

        return utm_source;
    }

    public static String getUTMCampaign() {
        String utm_campaign = "";
        try {
            if (GAHelper.getInstance().mApplication != null) {
                SharedPreferences sp = sInstance.mApplication.getApplicationContext()
                        .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
                utm_campaign = sp.getString(KEY_UTM_CAMPAIGN, "");
            }
        } catch (Throwable tx) {
            LogUtil.e(TAG, "Referrer Error", tx);
        }

        LogUtil.i(TAG, "Referrer Utm_Campaign = " + utm_campaign);

        return utm_campaign;
    }
}
