package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.norvolio.facebook.AEFacebookAndroidSDK;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game as Android does (ApplicationGA, then AppActivity) before each test and
 * destroys it after; reads what reached Lua from the Lua bridge stand-in's log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {

    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;
    /** What reached Lua while the game started; lua() shows only what came after. */
    protected List<String> luaAtStart;

    @Before
    public void startGame() {
        start(new Intent(Intent.ACTION_MAIN));
    }

    @After
    public void stopGame() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    protected AppActivity start(Intent intent) {
        stopGame();
        // a new start of the game in a new process: no Facebook session or token yet
        AccessToken.setCurrentAccessToken(null);
        try {
            Field facebook = AEFacebookAndroidSDK.class.getDeclaredField("sIntance");
            facebook.setAccessible(true);
            facebook.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        activity = controller.get();
        idle();
        luaAtStart = lua();
        ShadowLog.clear();
        return activity;
    }

    /** Runs what was posted to the UI thread (and so to the stand-in GL thread). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every call that reached Lua so far, in order. */
    protected static List<String> lua() {
        return logs(Cocos2dxLuaJavaBridge.TAG);
    }

    protected static List<String> logs(String tag) {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }
}
