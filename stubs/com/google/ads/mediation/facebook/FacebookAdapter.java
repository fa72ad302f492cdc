/*
 * Stand-in for the AdMob mediation adapter class of Facebook Audience Network (stubs/: the ad
 * service is not rebuilt). The project only uses it as the key of an AdRequest's network extras.
 */
package com.google.ads.mediation.facebook;

public class FacebookAdapter {
}
