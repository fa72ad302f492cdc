/*
 * Wraps a Facebook AdView banner in a full-size RelativeLayout, pinned bottom-centre, and tracks
 * its load with a FacebookAdState. loadAd starts a request from any state except LOADING. The SDK
 * answers through onAdLoaded or onError, which move the state and forward to the CommonAdListener.
 * By default that listener is this view itself, whose onLoadSuccess and onLoadFailed post
 * FacebookAdsHelper notifications to the GL thread. showBannerView either marks a loaded ad SHOWED
 * or starts a new load.
 */
package com.norvolio.ads.facebook;

import android.content.Context;
import android.widget.RelativeLayout;

import com.norvolio.ads.CommonAdListener;
import com.norvolio.util.LogUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import org.cocos2dx.lua.AppActivity;

public class FacebookBannerAdView extends RelativeLayout implements AdListener, CommonAdListener {
	private static String TAG = FacebookBannerAdView.class.getName();

	private AdView mBannerAdView;
	private String mAdUnitID;
	private AdSize mAdSize;
	private Context mContext;

	private FacebookAdState m_adState = FacebookAdState.FACEBOOK_AD_INIT;
	private CommonAdListener m_listener = null;

	public FacebookBannerAdView(Context context, String adUnitID, AdSize adSize) {
		super(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(layoutParams);

		mContext = context;
		mAdSize = adSize;
		mAdUnitID = adUnitID;

		mBannerAdView = new AdView(context, adUnitID, adSize);
		mBannerAdView.setAdListener(this);
		// Routes load results back into this class's own onLoadSuccess and onLoadFailed;
		// setAdUnitID sets it back to this whenever the unit changes, replacing any listener set
		// in between.
		setCommonAdListener(this);

		LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(mBannerAdView, params);

		m_adState = FacebookAdState.FACEBOOK_AD_INIT;
	}

	public void setAdUnitID(String adUnitID) {
		// Only another unit rebuilds the AdView and resets the state to INIT.
		if (!mAdUnitID.equals(adUnitID)) {
			removeAllViews();
			// The old AdView is detached and destroyed before a replacement of the same size is
			// built, and the new one again reports its SDK events to this view.
			mBannerAdView.destroy();
			mBannerAdView = new AdView(mContext, adUnitID, mAdSize);
			mBannerAdView.setAdListener(this);
			setCommonAdListener(this);

			LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			addView(mBannerAdView, params);

			m_adState = FacebookAdState.FACEBOOK_AD_INIT;
		}
		mAdUnitID = adUnitID;
	}

	/**
	 * Only the SDK ad is destroyed; this layout stays attached to its parent.
	 */
	public void onActivityDestroy(AppActivity activity) {
		mBannerAdView.destroy();
	}

	public void setCommonAdListener(final CommonAdListener listener) {
		m_listener = listener;
	}

	// Load Ad Request
	public void loadAd() {
		// Only LOADING makes this call a no-op.
		if (m_adState == FacebookAdState.FACEBOOK_AD_INIT || m_adState == FacebookAdState.FACEBOOK_AD_LOAD_FAIL || m_adState == FacebookAdState.FACEBOOK_AD_LOAD_SUCCESS || FacebookAdState.FACEBOOK_AD_SHOWED == m_adState || m_adState == FacebookAdState.FACEBOOK_AD_RELOADING) {
			m_adState = FacebookAdState.FACEBOOK_AD_LOADING;
			mBannerAdView.loadAd();
		}

		if (FacebookAdState.FACEBOOK_AD_LOAD_SUCCESS == m_adState && null != m_listener) {
			m_listener.onLoadSuccess();
		}
	}

	// Show Banner View
	public void showBannerView() {
		mBannerAdView.setVisibility(VISIBLE);

		// Only a loaded ad is flagged SHOWED here; any other state, SHOWED included, starts a
		// fresh load, so a second show call on a visible banner (SHOWED to LOADING) requests a new
		// ad.
		if (FacebookAdState.FACEBOOK_AD_LOAD_SUCCESS == m_adState) {
			m_adState = FacebookAdState.FACEBOOK_AD_SHOWED;
			requestLayout();
		} else {
			loadAd();
		}
	}

	// Hide Banner View
	public void hideBannerView() {
		mBannerAdView.setVisibility(GONE);
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onAdLoaded(Ad ad) {
		m_adState = FacebookAdState.FACEBOOK_AD_LOAD_SUCCESS;
		if (null != m_listener) {
			m_listener.onLoadSuccess();
		}

		// This checks the visibility of this container, while showBannerView and hideBannerView
		// toggle only the inner AdView.
		if (VISIBLE == getVisibility()) {
			m_adState = FacebookAdState.FACEBOOK_AD_SHOWED;
		}
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		LogUtil.e(TAG, "Ad load faile code = " + adError.getErrorCode() + " " + adError.getErrorMessage());
		// A failure is forwarded only while LOADING, so an error arriving after the state has
		// moved on produces no notification.
		if (m_adState == FacebookAdState.FACEBOOK_AD_LOADING && null != m_listener) {
			m_listener.onLoadFailed();
		}

		// A network error gives RELOADING, any other code LOAD_FAIL; loadAd retries from either.
		if (adError.getErrorCode() == AdError.NETWORK_ERROR_CODE) {
			m_adState = FacebookAdState.FACEBOOK_AD_RELOADING;
		} else {
			m_adState = FacebookAdState.FACEBOOK_AD_LOAD_FAIL;
		}
	}

	@Override
	public void onLoggingImpression(Ad ad) {
		LogUtil.d(TAG, "onLoggingImpression");
	}

	@Override
	public void onLoadFailed() {
		// onError calls this first and then sets RELOADING or LOAD_FAIL itself, so the state
		// written here is replaced once this returns.
		m_adState = FacebookAdState.FACEBOOK_AD_LOAD_FAIL;
		// The helper call is queued onto the GL thread via runOnGLThread rather than run on the
		// thread that delivered the SDK callback.
		AppActivity.getInstance().runOnGLThread(new Runnable() {
			public void run() {
				FacebookAdsHelper.onFacebookBannerAdLoadFail();
			}
		});
	}

	@Override
	public void onLoadSuccess() {
		AppActivity.getInstance().runOnGLThread(new Runnable() {
			public void run() {
				FacebookAdsHelper.onFacebookBannerAdLoadSuccess();
			}
		});
	}

	public void onActivityPause(AppActivity activity) {
	}

	public void onActivityResume(AppActivity activity) {
	}
}
