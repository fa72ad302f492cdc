/*
 * Stand-in for the AdMob mediation adapter class (stubs/: the ad service is not rebuilt). The
 * project only uses it as the key of an AdRequest's network extras.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
