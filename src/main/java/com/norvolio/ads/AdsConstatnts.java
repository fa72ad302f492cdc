/*
 * Placement ID strings shared by the ad code. The AdMob manager matches callers' strings against
 * them ignoring case.
 */
package com.norvolio.ads;

public interface AdsConstatnts {
	public final static String AD_BANNER = "Ad_Banner";
	public final static String AD_FULL = "Ad_Full";
	public final static String AD_DAILY_REWARD = "Ad_Daily_Reward";
	public final static String AD_LOTTERY = "Ad_Lottery";
}
