package com.norvolio.ads;

/**
 * Load result of an ad, whatever network it comes from.
 */
public interface CommonAdListener {
	public void onLoadSuccess();

	public void onLoadFailed();
}
