/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (stubs/: the engine is not rebuilt).
 * There is no GL view or GL thread here: runOnGLThread posts to the UI thread. onCreate loads the
 * game's native library (here the stand-in built from stubs/jni) as the engine does.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

    private static Context sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.loadLibrary("cocos2dlua");
        sContext = this;
    }

    public void runOnGLThread(final Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
