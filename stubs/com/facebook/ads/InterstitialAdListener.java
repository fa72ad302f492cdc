/* Stand-in for Facebook Audience Network's InterstitialAdListener (stubs/: ad services are not rebuilt). */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
