/*
 * Checks the static LuaCall methods the game's Lua side calls, using Robolectric shadows of the
 * activity, dialog, telephony and vibrator services. lua() gives the Lua calls made so far as
 * strings, and idle() is called before checking any result that may be queued work. Each test
 * covers one group: the alert callback, link and store intents, the feedback mail, vibration, and
 * version, market and country values.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Locale;

/** Jobs 2 to 5: the Lua calls. */
public class LuaCallTest extends GameTestCase {

    @Test
    public void alertDialogOkReachesLuaOnceThenReleasesTheFunction() {
        LuaCall.showAlertDialog("Level 3", "You won!", 7);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Level 3", shadowOf(dialog).getTitle().toString());
        assertEquals("You won!", shadowOf(dialog).getMessage().toString());
        // Nothing reaches Lua while the dialog is only showing, because the callback waits for a
        // button press.
        assertTrue(lua().isEmpty());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The order matters: function 7 gets "CLICKED" first, and only then is handle 7 released,
        // so it is never called after release.
        assertEquals(Arrays.asList("callLuaFunctionWithString 7 CLICKED", "releaseLuaFunction 7"), lua());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void linksOpenTheirViewAndMarketIntents() {
        LuaCall.callUrl("https://game.example/event?id=3");
        // No idle() before this check, so callUrl starts its intent during the call itself.
        Intent url = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("https://game.example/event?id=3", url.getDataString());

        LuaCall.rateUs();
        LuaCall.moreGame();
        idle();
        // rateUs is called first, but the queue holds the moreGame intent ahead of the rateUs one.
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("http://www.studio.example/moregames/?b=1642", more.getDataString());
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.norvolio.freepuzzle.games.bubblejourney", rate.getDataString());
        assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // a phone with no app store
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities(true), starting an intent that no installed app can handle fails.
        // rateUs must absorb that failure, since the test expects no exception and no started
        // activity.
        LuaCall.rateUs();
        idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void feedbackMailNamesThePhoneThePlayerAndTheVersion() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("356938035643809");
        shadowOf(tm).setNetworkOperatorName("Carrier");

        LuaCall.feedback("user42", "fb7");
        idle();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@studio.example", mail.getDataString());
        // The subject joins device id, model, operator, user id and feedback id with "-". The app
        // name follows with no gap before version 1.2.0, for example
        // "356938035643809-<model>-Carrier-user42-fb7-Bubble Journey1.2.0".
        assertEquals("AE Bubble Journey Android " + Build.VERSION.RELEASE + " Support: 356938035643809-"
                + Build.MODEL + "-Carrier-user42-fb7-Bubble Journey1.2.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // recent Android lets no ordinary app read the device id
        shadowOf(tm).setReadPhoneStatePermission(false);
        // Without the phone-state permission the device id field is empty, which leaves " Support:
        // -" directly before the model.
        LuaCall.feedback("user42", "fb7");
        idle();
        mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("AE Bubble Journey Android " + Build.VERSION.RELEASE + " Support: -"
                + Build.MODEL + "-Carrier-user42-fb7-Bubble Journey1.2.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void phoneVibratesForTheGivenTime() {
        LuaCall.phoneVibrate(300);
        idle();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The duration reaches the vibrator unchanged, in milliseconds.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void versionCountryAndMarketComeFromTheManifestAndLocale() {
        assertEquals("1.2.0", LuaCall.getVersion());
        // The version code 12 and the name 1.2.0 both come from the manifest.
        assertEquals("{\"code\":12, \"version\":\"1.2.0\"}", LuaCall.getVersionInfo());
        assertEquals("android-google", LuaCall.getMarketType());
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.FRANCE);
            assertEquals("FR", LuaCall.getCountry());
            // A locale with a language but no country gives an empty country string.
            Locale.setDefault(new Locale("en"));
            assertEquals("", LuaCall.getCountry());
        } finally {
            // The saved default locale is restored so that no later test runs in France.
            Locale.setDefault(saved);
        }
    }
}
