/*
 * Stand-in for Unity Ads' UnityAds (stubs/: ad services are not rebuilt). initialize answers on the
 * UI thread: online, the default placement is ready (onUnityAdsReady); offline, onUnityAdsError.
 * show() of the ready video starts it and, posted, finishes it as watched to the end (COMPLETED).
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.cocos2dx.utils.PSNetwork;

public class UnityAds {

    private static final String TAG = "UnityAds";
    private static final String PLACEMENT_ID = "video";

    private static IUnityAdsListener sListener;
    private static boolean sReady;

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        INITIALIZE_FAILED
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        sListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sReady = PSNetwork.isInternetConnectionAvailable();
                if (sReady) {
                    sListener.onUnityAdsReady(PLACEMENT_ID);
                } else {
                    sListener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "No network connection");
                }
            }
        });
    }

    public static boolean isReady() {
        return sReady;
    }

    public static void show(Activity activity) {
        if (!sReady) {
            Log.w(TAG, "show: no video is ready");
            return;
        }
        sListener.onUnityAdsStart(PLACEMENT_ID);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sListener.onUnityAdsFinish(PLACEMENT_ID, FinishState.COMPLETED);
            }
        });
    }
}
