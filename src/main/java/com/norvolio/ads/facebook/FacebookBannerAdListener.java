/*
 * Implements CommonAdListener for the Facebook banner with empty bodies, so load success or
 * failure reported through it changes no state.
 */
package com.norvolio.ads.facebook;

import com.norvolio.ads.CommonAdListener;

public class FacebookBannerAdListener implements CommonAdListener {
    private static String TAG = FacebookBannerAdListener.class.getName();

    public FacebookBannerAdListener() {

    }

    @Override
    public void onLoadSuccess() {
    }

    @Override
    public void onLoadFailed() {
    }
}
