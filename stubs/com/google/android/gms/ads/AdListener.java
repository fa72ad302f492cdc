/*
 * Stand-in for the AdMob SDK's AdListener (stubs/: the ad service is not rebuilt): the ad's
 * events, empty unless a subclass overrides them.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
