/*
 * Checks when the background service posts its hearts-full reminder. Each test pauses the game,
 * writes heart count and refresh time into the game preferences, and shifts the default time zone
 * to fix the local hour. It then builds the service and inspects what was posted once the
 * service's thread has made its first check. The zone is restored after each test, and
 * notifications are cancelled after each check so checks do not see each other's results.
 */
package com.norvolio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.GameTestCase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Job 14: the "hearts full" reminder. Tests set the time zone, not the clock. */
public class NotificationServiceTest extends GameTestCase {

    /**
     * Holds the zone from before the test; localHour changes the default for the whole JVM, so
     * restoreZone puts this back.
     */
    private TimeZone savedZone;

    @Before
    public void leaveTheGame() {
        savedZone = TimeZone.getDefault();
        // Pausing puts the game in the background; one test later resumes it to show that no
        // reminder is posted while playing.
        controller.pause();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /** Makes the local hour now equal to hour. */
    private static void localHour(int hour) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Folds the wanted hour minus the UTC hour into -12..+11 hours, with +36 keeping the
        // remainder non-negative: for UTC 20 and wanted 12, (12-20+36)%24-12 = -8, giving UTC-8.
        int offset = ((hour - utc.get(Calendar.HOUR_OF_DAY) + 36) % 24 - 12) * 3600000;
        TimeZone.setDefault(new SimpleTimeZone(offset, "Test"));
        assertEquals(hour, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    private void hearts(int hearts, long secondsSinceRefresh) {
        // The refresh time is stored as a float of epoch seconds, secondsSinceRefresh before now.
        activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit()
                .putInt("KeyPlayerHeart", hearts)
                .putFloat("KeyPlayerHeartRefreshTime", System.currentTimeMillis() / 1000 - secondsSinceRefresh)
                .commit();
    }

    /** Creates the service and waits until its thread has made its first check and sleeps. */
    private List<Notification> runFirstCheck() throws Exception {
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        Field field = NotificationService.class.getDeclaredField("m_notifyThread");
        field.setAccessible(true);
        Thread thread = (Thread) field.get(service.get());
        // Polls for up to ten seconds until the thread is in a timed sleep, which marks its first
        // check as done; past the deadline it carries on anyway.
        long deadline = System.currentTimeMillis() + 10000;
        while (thread.getState() != Thread.State.TIMED_WAITING && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        service.destroy();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Clears what was posted so the next check in the same test starts from nothing.
        nm.cancelAll();
        return all;
    }

    @Test
    public void refilledHeartsPostOneReminderThatOpensTheGame() throws Exception {
        localHour(12);
        // Three hearts refreshed 4200 seconds ago (two 1800-second spans plus 600) count as full,
        // while 600 seconds in the next test do not.
        hearts(3, 2 * 1800 + 600);
        List<Notification> posted = runFirstCheck();

        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Bubble Journey", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your hearts are full. Come back and play!", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(AppActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void noReminderWhileRefillingAtNightWhenTurnedOffOrWhilePlaying() throws Exception {
        localHour(12);
        hearts(3, 600);
        assertTrue(runFirstCheck().isEmpty());

        hearts(3, 2 * 1800 + 600);
        // No reminder at 22 or 9, but at 21 one is posted once AlarmOpen is true and the game is
        // paused.
        localHour(22);
        assertTrue(runFirstCheck().isEmpty());
        localHour(9);
        assertTrue(runFirstCheck().isEmpty());

        localHour(21);
        SharedPreferences prefs = activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("AlarmOpen", false).commit();
        assertTrue(runFirstCheck().isEmpty());
        prefs.edit().putBoolean("AlarmOpen", true).commit();

        controller.resume();
        assertTrue(runFirstCheck().isEmpty());
        controller.pause();
        assertEquals(1, runFirstCheck().size());
    }
}
