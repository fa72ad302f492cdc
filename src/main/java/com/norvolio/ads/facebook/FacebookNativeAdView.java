/*
 * Shows one Facebook native ad inside an inflated native_ad_layout, placed by screen coordinates
 * from the game and faded in or out. There are two load paths, chosen by m_bUserManager: a single
 * NativeAd started by startNewAd, or a NativeAdsManager batch handed out one ad at a time by
 * getNextAd. The flag starts false and no method here sets it, so the constructor takes the
 * single-ad path. On both paths mAdStats reaches LOAD_SUCCESS. setAdInView binds the ad's text,
 * media and AdChoices badge only in that state and then marks it SHOWED, which lets startNewAd
 * request another ad.
 */
package com.norvolio.ads.facebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvolio.ads.CommonAdListener;
import com.norvolio.freepuzzle.games.bubblejourney.R;
import com.norvolio.util.LogUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.AppActivity;

public class FacebookNativeAdView extends LinearLayout implements AdListener, CommonAdListener, NativeAdsManager.Listener {
	private static String TAG = FacebookNativeAdView.class.getName();
	/**
	 * mHeight, mWidth and mX record the last values passed to showAdView; no method in this class
	 * reads them back.
	 */
	private int mHeight;
	private int mWidth;
	private int mX;

	/* FaceBook Ad Stats*/
	private FacebookAdState mAdStats = FacebookAdState.FACEBOOK_AD_INIT;
	/**
	 * Starts as ManagerIsLoading, which makes getNextAd return null until onAdsLoaded or onAdError
	 * changes it.
	 */
	private NativeManagerState mManagerStates = NativeManagerState.ManagerIsLoading;

	/* FaceBook Ad  instance*/
	private View mTmpAdView;
	/**
	 * The ad currently bound or being loaded; onAdLoaded ignores callbacks from any other NativeAd
	 * instance.
	 */
	private NativeAd mNativeAd;
	private LinearLayout mAdView;
	private AdChoicesView mAdChoicesView;
	private NativeAdsManager mNativeAdsManager;

	private Context m_context;
	private String m_sPlacementId;
	/**
	 * Selects the NativeAdsManager path in the constructor, isNativeAdLoaded and showAdView; when
	 * false, ads come one at a time from startNewAd.
	 */
	private boolean m_bUserManager = false;
	private int m_nNativeAdCount;

	public FacebookNativeAdView(Context context, String placementId) {
		super(context);

		m_context = context;
		m_sPlacementId = placementId;

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);

		// In a new instance this field is always null, so the layout is inflated exactly once;
		// inflating with attachToRoot false and then calling addView makes this view its parent.
		if (mAdView == null) {
			LayoutInflater inflater = LayoutInflater.from(AppActivity.getInstance());
			mAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, this, false);
			addView(mAdView);
		}

		if (m_bUserManager) {
			LogUtil.d(TAG, "use ad manager");
			// Requests a batch of one ad, and loading starts right away, before any show call.
			mNativeAdsManager = new NativeAdsManager(context, placementId, 1);
			mNativeAdsManager.setListener(this);
			mNativeAdsManager.loadAds();

			m_nNativeAdCount = 0;
			mManagerStates = NativeManagerState.ManagerIsLoading;
		} else {
			LogUtil.d(TAG, "not use ad manager");
		}
	}

	/**
	 * The new id takes effect only at the next startNewAd, which builds a fresh NativeAd from it;
	 * an existing NativeAdsManager keeps the placement it was built with.
	 */
	public void setAdUnitID(String adUnitID) {
		m_sPlacementId = adUnitID;
	}

	public boolean isNativeAdLoaded() {
		if (m_bUserManager) {
			boolean bHres = mManagerStates == NativeManagerState.ManagerLoadSuccess;
			if (bHres == false) {
				// While the batch is not ready, getNextAd is queued on the UI thread and its
				// result is discarded: a failed batch is reloaded there, and a loading one just
				// returns null.
				AppActivity.getInstance().runOnUiThread(new Runnable() {
					public void run() {
						getNextAd();
					}
				});
			}
			return bHres;
		} else {
			return mAdStats == FacebookAdState.FACEBOOK_AD_LOAD_SUCCESS;
		}
	}

	public void startNewAd() {
		LogUtil.d(TAG, "startNewAd");
		// Only INIT, LOAD_FAIL and SHOWED start a request, so a loaded but unshown ad is kept
		// until setAdInView marks it SHOWED.
		if (mAdStats == FacebookAdState.FACEBOOK_AD_INIT || mAdStats == FacebookAdState.FACEBOOK_AD_LOAD_FAIL || mAdStats == FacebookAdState.FACEBOOK_AD_SHOWED) {
			mNativeAd = new NativeAd(m_context, m_sPlacementId);
			mNativeAd.setAdListener(this);

			// Only the first load of this view asks for all media to be cached up front; later
			// loads call the no-argument loadAd.
			if (mAdStats == FacebookAdState.FACEBOOK_AD_INIT) {
				mNativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
			} else {
				mNativeAd.loadAd();
			}
			mAdStats = FacebookAdState.FACEBOOK_AD_LOADING;
		} else {
			LogUtil.d(TAG, "startNewAd failed, native ad states is " + mAdStats.toString());
		}
	}

	@Override
	public void onAdsLoaded() {
		LogUtil.d(TAG, "ad manager load success.");
		mManagerStates = NativeManagerState.ManagerLoadSuccess;
		// The count of distinct ads in the batch sets how many getNextAd hands out before it
		// reloads.
		m_nNativeAdCount = mNativeAdsManager.getUniqueNativeAdCount();
	}

	@Override
	public void onAdError(AdError adError) {
		LogUtil.d(TAG, "Ad manager load error: " + adError.getErrorMessage());
		// A failed batch is retried only when getNextAd runs next, for example from
		// isNativeAdLoaded.
		mManagerStates = NativeManagerState.ManagerLoadFailed;
	}

	public void showAdView(int x, int y, int w, int h, int sw, int sh) {
		LogUtil.d(TAG, "showAdView");
		LogUtil.d(TAG, "x = " + x);
		LogUtil.d(TAG, "y = " + y);
		LogUtil.d(TAG, "w = " + w);
		LogUtil.d(TAG, "h = " + h);
		LogUtil.d(TAG, "sw = " + sw);
		LogUtil.d(TAG, "sh = " + sh);

		FrameLayout.LayoutParams frForPlaceHolder = new FrameLayout.LayoutParams(w, h);
		// y arrives measured from the bottom of a screen sh tall and becomes a top margin: with sh
		// = 1920, y = 100 and h = 300 the top is 1920 - 100 - 300 = 1520.
		y = sh - y - h;
		LogUtil.d(TAG, "top = " + y);
		frForPlaceHolder.setMargins(x, y, 0 , 0);

		setLayoutParams(frForPlaceHolder);
		this.mX = x;
		this.mWidth = w;
		this.mHeight = h;
		// Animate
		fadeAnimation(0.0f, 1.0f, 10);

		if (m_bUserManager) {
			this.showNextAd();
		} else {
			setAdInView();
		}
		LogUtil.d(TAG, "showAd end");
	}

	/**
	 * Copies v's current size and sets margins x and y on the left and top, and width + x and
	 * height + y on the right and bottom, then wraps them in LinearLayout params. For example, a
	 * 200 by 100 view with x = 10 and y = 20 gets margins 10, 20, 210, 120.
	 */
	public static void setLayout(View v, int x, int y) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(v.getLayoutParams());
        params.setMargins(x, y, params.width + x, params.height + y);
        LayoutParams layoutParams = new LayoutParams(params);
        v.setLayoutParams(layoutParams);
    }

	/**
	 * Returns null while the batch loads, and reloads when it has failed or its count is used up.
	 * Otherwise it takes the next ad and decrements the count. With a count of 1, the ad is taken,
	 * the count becomes 0, a reload starts and the state becomes ManagerIsLoading, yet that last
	 * ad is still returned.
	 */
	public NativeAd getNextAd() {

		if (mManagerStates == NativeManagerState.ManagerIsLoading) {
			LogUtil.d(TAG, "ads manager is reloading. wait a minute to show");
			return null;
		}

		// if load failed or no ad to deal, reload
		if (mManagerStates == NativeManagerState.ManagerLoadFailed || m_nNativeAdCount <= 0) {
			LogUtil.d(TAG, "ads load failed, manager is reloading.");
			mNativeAdsManager.loadAds();
			mManagerStates = NativeManagerState.ManagerIsLoading;
			return null;
		}

		NativeAd nativeAd = mNativeAdsManager.nextNativeAd();
		m_nNativeAdCount--;
		// A null ad with ads still counted starts a reload but leaves mManagerStates unchanged, so
		// the next call tries nextNativeAd again.
		if (nativeAd == null) {
			LogUtil.d(TAG, "ads used up, manager is reloading.");
			mNativeAdsManager.loadAds();
			return null;
		} else {
			LogUtil.d(TAG, "get ad from manager");
			// No listener is attached to batch ads here, so an ad from the batch is marked
			// LOAD_SUCCESS directly for setAdInView.
			mAdStats = FacebookAdState.FACEBOOK_AD_LOAD_SUCCESS;
		}

		if (m_nNativeAdCount == 0) {
			mNativeAdsManager.loadAds();
			mManagerStates = NativeManagerState.ManagerIsLoading;
			LogUtil.d(TAG, "ads in manager is used up, reload start.....");
		}

		return nativeAd;
	}

	public void showNextAd() {
		// A null result leaves mNativeAd null and the layout unchanged.
		mNativeAd = getNextAd();
		if (mNativeAd == null) {
			return;
		}
		setAdInView();
	}

	public void hideAdView() {
		LogUtil.d(TAG, "hideAdView");
		fadeAnimation(1.0f, 0.0f, 10);
	}

	@Override
	public void onAdClicked(Ad ad) {
		LogUtil.d(TAG, "NativeAd was clicked");
	}

	@Override
	public void onAdLoaded(Ad ad) {
		LogUtil.d(TAG, "NativeAd load succeed");
		// Callbacks from an ad that startNewAd has since replaced do not change the state.
		if (ad != mNativeAd) {
			LogUtil.d(TAG, "NativeAd load succeed, current ad is not same");
			return;
		}

		mAdStats = FacebookAdState.FACEBOOK_AD_LOAD_SUCCESS;
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		LogUtil.d(TAG, "NativeAd load error, code:" + adError.getErrorCode() + ", msg:" + adError.getErrorMessage());
		// Every error sets LOAD_FAIL, and from that state startNewAd will build and load a new ad.
		mAdStats = FacebookAdState.FACEBOOK_AD_LOAD_FAIL;
	}

	public void setAdInView() {
        // Binds only an ad in LOAD_SUCCESS and marks it SHOWED at once, so a second call for the
        // same ad only logs.
        if(FacebookAdState.FACEBOOK_AD_LOAD_SUCCESS == mAdStats) {
            mAdStats = FacebookAdState.FACEBOOK_AD_SHOWED;
            LogUtil.d(TAG, "setAdInView states set to showed");

            // unregister Ads
            // Drops the previous ad's view bindings before the new ad registers the same views.
            mNativeAd.unregisterView();

            ImageView imgViewIcon = (ImageView) mAdView.findViewById(R.id.native_ad_icon);
            LinearLayout layoutAdChoicesContainer = (LinearLayout) mAdView.findViewById(R.id.ad_choices_container);
            TextView tvAdTitle = (TextView) mAdView.findViewById(R.id.native_ad_title);
            TextView tvAdBody = (TextView) mAdView.findViewById(R.id.native_ad_body);
            MediaView mediaViewAdAction = (MediaView) mAdView.findViewById(R.id.native_ad_media);
            TextView tvAdSocialContext = (TextView) mAdView.findViewById(R.id.native_ad_social_context);
            Button btnAdCallToAction = (Button) mAdView.findViewById(R.id.native_ad_call_to_action);

            // Choice string, title string, body string.
            CharSequence chseqAdSocialContext = mNativeAd.getAdSocialContext();
            CharSequence chseqAdCallToAction = mNativeAd.getAdCallToAction();
            CharSequence chseqAdTitle = mNativeAd.getAdHeadline();
            CharSequence chseqAdBody = mNativeAd.getAdBodyText();

            LogUtil.d(TAG, "chseqAdSocialContext = " + chseqAdSocialContext);
            LogUtil.d(TAG, "chseqAdCallToAction  = " + chseqAdCallToAction);
            LogUtil.d(TAG, "chseqAdTitle \t\t   = " + chseqAdTitle);
            LogUtil.d(TAG, "chseqAdBody \t\t   = " + chseqAdBody);

            tvAdSocialContext.setText(chseqAdSocialContext);
            btnAdCallToAction.setVisibility(mNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            btnAdCallToAction.setText(chseqAdCallToAction);
            tvAdTitle.setText(chseqAdTitle);
            tvAdBody.setText(chseqAdBody);  

            // The AdChoices badge is rebuilt for each ad after the previous one is cleared out of
            // the container.
            layoutAdChoicesContainer.removeAllViews();
            layoutAdChoicesContainer.addView(new AdChoicesView(m_context, mNativeAd, true));

            // Only the title and the call-to-action button are registered as clickable; the media
            // view and icon are passed to the SDK separately.
            List<View> clickableViews = new ArrayList<View>();
            clickableViews.add(tvAdTitle);
            clickableViews.add(btnAdCallToAction);

            // register clickable views
            mNativeAd.registerViewForInteraction(mAdView, mediaViewAdAction, imgViewIcon, clickableViews);

        }else {
            LogUtil.d(TAG, "setAdInView states is not success");
        }
	}

    public void fadeAnimation(float sAlpha, float eAlpha, int duration) {
        // Plays an alpha animation over duration milliseconds; fillAfter is not set, so the end
        // alpha is not kept once the animation finishes.
        Animation anim = new AlphaAnimation(sAlpha, eAlpha);
        anim.setDuration(duration);
        anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
        this.startAnimation(anim);
    }

	/**
	 * sFactor and eFactor are X offsets in pixels. The overshoot interpolator is used only when
	 * overshot is true.
	 */
	public void slideview(float sFactor, float eFactor, int duration, int startOffSet, boolean overshot, float overshoot) {
		TranslateAnimation lanim = new TranslateAnimation(sFactor, eFactor, 0, 0);
		if (overshot) {
			// Without the overshoot flag, the animation keeps its default interpolator, and the
			// overshoot tension is ignored.
			lanim.setInterpolator(new OvershootInterpolator(overshoot));
		}
		lanim.setDuration(duration);
		lanim.setStartOffset(startOffSet);
		lanim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		this.startAnimation(lanim);
	}

	@Override
	public void onLoggingImpression(Ad ad) {
		LogUtil.d(TAG, "onLoggingImpression");
	}

	/**
	 * Left empty; load outcomes are tracked only through mAdStats and mManagerStates.
	 */
	@Override
	public void onLoadFailed() {
	}

	@Override
	public void onLoadSuccess() {
	}

	/**
	 * State of the NativeAdsManager batch: loading, loaded with ads to hand out, or failed and
	 * waiting for getNextAd to reload it.
	 */
	private enum NativeManagerState {
		ManagerIsLoading
		, ManagerLoadSuccess
		, ManagerLoadFailed
	}
}
