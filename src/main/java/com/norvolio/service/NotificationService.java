/*
 * Background service that reminds the player when hearts have refilled while the game is not
 * active. onCreate starts a NotifyThread, which calls checkNotify once a minute. checkNotify reads
 * the heart count and last refill time from the Cocos2d-x preferences file. When a refill is due
 * between 10:00 and 21:59, it calls notify, which honors the AlarmOpen preference and opens
 * AppActivity on tap. The thread's m_bIsNotify flag stops a reminder from repeating until a later
 * check sees a refill still pending. onDestroy asks the thread to stop, and isRunning lets callers
 * check whether the service is already running.
 */
package com.norvolio.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.norvolio.freepuzzle.games.bubblejourney.R;

import java.util.Calendar;
import java.util.List;

import org.cocos2dx.lua.AppActivity;

public class NotificationService extends Service {

    private static final String PREFS_NAME = "Cocos2dxPrefsFile";
    private static final String TAG = "TAG";
    /**
     * Poll interval in milliseconds, one check per minute.
     */
    private final static int CHECK_TICK = 60000;
    private final static int GET_STAMINA_ID = 1;
    private final static int PUNCH_CARD_ID = 2;

    private NotificationService m_service = null;
    private NotificationManager m_notificationMgr = null;
    private NotifyThread m_notifyThread = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Lets NotifyThread reach notify on this service.
        m_service = this;
        m_notificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (m_notificationMgr == null) {
            Log.i(TAG, "NotificationService noticationMgr null");
        }

        m_notifyThread = new NotifyThread();
        m_notifyThread.start();
        Log.i(TAG, "NotificationService onCreate...");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "NotificationService onStartCommand...");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "NotificationService onDestroy...");
        // This only sets the stop flag. A thread asleep in its 60-second wait finishes that sleep
        // before the loop sees the flag, so it can outlive the service by up to a minute.
        if(m_notifyThread != null)
            m_notifyThread.stopThread();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    private class NotifyThread extends Thread {
        /**
         * volatile because stopThread runs on another thread while run reads the flag here.
         */
        private volatile boolean m_bStop = false;
        /**
         * Set true once a reminder has gone out or the game was seen active. It is reset only when
         * a check finds refill time still remaining.
         */
        private boolean m_bIsNotify = false;
        public synchronized void stopThread() { m_bStop = true; }
        @Override
        public void run() {
            Log.i(TAG, "NotifyThread run...");
            while (!m_bStop) {
                checkNotify();
                try {
                    // An interrupt is only printed; the loop ends only when m_bStop is set.
                    sleep(CHECK_TICK);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            Log.i(TAG, "NotifyThread stop...");
        }

        public void checkNotify() {
            // While the game is active no reminder is sent. The flag is also set, so a refill that
            // completes during play triggers nothing afterwards.
            if(AppActivity.active) {
                m_bIsNotify = true;
                return;
            }

            Calendar c = Calendar.getInstance();
            int nHour = c.get(Calendar.HOUR_OF_DAY);
            // Times are in seconds. The stored refresh time is a float that gets truncated, and a
            // missing key defaults to now, so the elapsed time starts at zero.
            long currentTime = System.currentTimeMillis() / 1000;

            // check heart
            long nHeartRefreshTime = (long)getFloatForKey("KeyPlayerHeartRefreshTime", currentTime);
            int nHeart = getIntegerForKey("KeyPlayerHeart", 5);
            Log.i(TAG, "--------- hEART " + nHeart);
            if(nHeart >= 5) {
                m_bIsNotify = true;
                return;
            }
            long diffTime = currentTime - nHeartRefreshTime;
            // Each missing heart takes 1800 s. Example: with 3 hearts and 1800 s since refresh,
            // (5-3)*1800-1800 = 1800 s remain and the flag resets. Once 3600 s have passed, the
            // result is 0 and a reminder is due.
            long resetTime = (5 - nHeart)*30*60 - diffTime;
            Log.i(TAG, "--------- ResetTime " + resetTime);
            if(resetTime > 0)
                m_bIsNotify = false;
            // Reminders fire only from 10:00 to 21:59 local time. A refill that finishes outside
            // that window stays pending. It is reported at the first check inside the window,
            // provided hearts are still below five and the game is not active.
            if(nHour < 22 && nHour >= 10) {
                if(resetTime <= 0 && !m_bIsNotify) {
                    m_bIsNotify = true;
                    m_service.notify(NotificationService.GET_STAMINA_ID, getString(R.string.app_name), getString(R.string.alarm_heart_full));
                }
            }
        }
    }

    public void notify(int id, String title, String content) {
        // A missing AlarmOpen key counts as enabled.
        if (!getBoolForKey("AlarmOpen", true)) {
            return;
        }
        if (m_notificationMgr == null)
            return;

        // The tap intent mirrors a launcher start of AppActivity.
        ComponentName cn = new ComponentName(this, AppActivity.class);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(cn);

        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.icon )
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentText(content)
                .setContentIntent(pi);

        Notification notification = builder.build();

        // Reusing the same id replaces an earlier notification with that id instead of adding
        // another.
        m_notificationMgr.notify(id, notification);
    }

    public static boolean isRunning(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Only the first 50 running services are checked. The match uses the fully qualified
            // class name written as a literal, so moving or renaming this class means updating
            // that string.
            List<ActivityManager.RunningServiceInfo> serList = am.getRunningServices(50);
            if (serList.isEmpty()) {
                return false;
            }
            int size = serList.size();

            for (int i = 0; i < size; i++) {
                if (serList.get(i).service.getClassName().toString().equals("com.norvolio.service.NotificationService")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * These helpers read "Cocos2dxPrefsFile" in private mode. A missing key returns the given
     * default.
     */
    public float getFloatForKey(final String key, final float defaultValue)
    {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return settings.getFloat( key, defaultValue );
    }
    public int getIntegerForKey(final String key, final int defaultValue)
    {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return settings.getInt(key, defaultValue );
    }

    public boolean getBoolForKey(final String key, final boolean defaultValue)
    {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return settings.getBoolean(key, defaultValue );
    }
}
