/*
 * Stand-in for Vungle's Vungle (stubs/: ad services are not rebuilt). init and loadAd answer on the
 * UI thread: online, initialized / the placement loaded; offline, onError. playAd of a loaded
 * placement starts it and, posted, ends it as watched to the end; it is then no longer loaded.
 */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

import org.cocos2dx.utils.PSNetwork;

public class Vungle {

    private static boolean sInitialized;
    private static final Set<String> sLoaded = new HashSet<String>();

    public static void init(String appId, Context context, final InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (PSNetwork.isInternetConnectionAvailable()) {
                    sInitialized = true;
                    callback.onSuccess();
                } else {
                    callback.onError(new VungleException("Network Error"));
                }
            }
        });
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (PSNetwork.isInternetConnectionAvailable()) {
                    sLoaded.add(placementId);
                    callback.onAdLoad(placementId);
                } else {
                    callback.onError(placementId, new VungleException("Network Error"));
                }
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return sLoaded.contains(placementId);
    }

    public static void playAd(final String placementId, AdConfig settings, final PlayAdCallback callback) {
        if (!sLoaded.contains(placementId)) {
            callback.onError(placementId, new VungleException("No ad loaded for " + placementId));
            return;
        }
        callback.onAdStart(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sLoaded.remove(placementId);
                callback.onAdEnd(placementId, true, false);
                callback.onAdEnd(placementId);
            }
        });
    }
}
