/*
 * Holds a full-screen native ad panel. The constructor inflates the layout and wires its close
 * button to the manager. startNewAd begins a load, and the ad listener callbacks move mAdStats to
 * success or failure. showAdView fades the panel in and calls setAdInView, which fills the views
 * from the loaded ad and marks it shown so that a later startNewAd may load a new one. Callers
 * should call startNewAd, wait until isNativeAdLoaded is true, and then call showAdView.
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

public class FacebookNativeFullAdView extends LinearLayout implements AdListener,CommonAdListener,NativeAdsManager.Listener {
    private static String TAG = "com.norvolio.ads.facebook.FacebookNativeFullAdView";

    private LinearLayout mAdView;
    private NativeAd mNativeAd;
    private View mTmpAdView;
    private int mWidth;
    private int mHeight;
    private int mX;
    private int m_nNativeAdCount;
    private AdChoicesView mAdChoicesView;

    /**
     * Load lifecycle state that gates both startNewAd and setAdInView: INIT, LOAD_FAIL or SHOWED
     * go to LOADING, LOADING goes to LOAD_SUCCESS or LOAD_FAIL, and LOAD_SUCCESS goes to SHOWED.
     */
    private FacebookAdState mAdStats;
    private Context m_context;
    private String m_sPlacementId;

    public FacebookNativeFullAdView(Context context, String placementId) {
        super(context);
        mAdStats = FacebookAdState.FACEBOOK_AD_INIT;

        m_context = context;
        m_sPlacementId = placementId;
        // MATCH_PARENT on both axes lets the panel cover its whole parent.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);
        if (mAdView == null) {
            // The layout is inflated from the AppActivity instance rather than the passed context,
            // with attachToRoot false, so this panel supplies only its layout params and the view
            // is attached explicitly on the next line.
            mAdView = (LinearLayout) LayoutInflater.from(AppActivity.getInstance()).inflate(R.layout.native_full_ad_layout, this, false);
            this.addView(mAdView);

            Button btnClose = (Button) mAdView.findViewById(R.id.button_close);
            btnClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing is routed through the manager instead of hiding this view directly.
                    FacebookAdsManager.getInstance().hideNativeFullAd();
                }
            });
        }
    }

    public void setAdUnitID(String strAdUnitID) {
        m_sPlacementId = strAdUnitID;
    }

    /**
     * True only between onAdLoaded and the next setAdInView, because showing the ad moves the
     * state to SHOWED.
     */
    public boolean isNativeAdLoaded() {
        return mAdStats == FacebookAdState.FACEBOOK_AD_LOAD_SUCCESS;
    }

    /**
     * Loads are refused while LOADING or LOAD_SUCCESS, so a loaded but unshown ad is never
     * replaced. Each accepted call builds a new NativeAd and overwrites mNativeAd, which is why
     * onAdLoaded checks which ad it was given.
     */
    public void startNewAd() {
        LogUtil.d(TAG, "startNewAd");
        if (mAdStats == FacebookAdState.FACEBOOK_AD_INIT || mAdStats == FacebookAdState.FACEBOOK_AD_LOAD_FAIL || mAdStats == FacebookAdState.FACEBOOK_AD_SHOWED) {
            mNativeAd = new NativeAd(m_context, m_sPlacementId);
            mNativeAd.setAdListener(this);
            // With MediaCacheFlag.ALL the library caches the ad's media before it reports the load
            // as finished.
            mNativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
            mAdStats = FacebookAdState.FACEBOOK_AD_LOADING;
        } else {
            LogUtil.d(TAG, "startNewAd failed, native ad states is " + mAdStats.toString());
        }
    }

    /**
     * These CommonAdListener hooks are left empty; load state is tracked only through the Facebook
     * AdListener callbacks.
     */
    @Override
    public void onLoadSuccess(){
    }

    @Override
    public void onLoadFailed(){
    }

    @Override
    public void onLoggingImpression(Ad ad){
    }

    /**
     * These NativeAdsManager.Listener callbacks only log and never touch mAdStats.
     */
    @Override
    public void onAdsLoaded() {
        LogUtil.d(TAG, "ad manager load success.");
    }

    @Override
    public void onAdError(AdError adError) {
        LogUtil.d(TAG, "Ad manager load error: " + adError.getErrorMessage());
    }

    /**
     * The position, size and screen arguments are only logged. The panel fades from 0 to 1 over 10
     * ms and is then bound, and if no ad has loaded, setAdInView does nothing and the views keep
     * whatever they last showed.
     */
    public void showAdView(int x, int y, int width, int height, int screen_width, int screen_height) {
        LogUtil.d(TAG, "showAdView");
        LogUtil.d(TAG, "x = " + x);
        LogUtil.d(TAG, "y = " + y);
        LogUtil.d(TAG, "w = " + width);
        LogUtil.d(TAG, "h = " + height);
        LogUtil.d(TAG, "sw = " + screen_width);
        LogUtil.d(TAG, "sh = " + screen_height);

        fadeAnimation(0.0f, 1.0f, 10);
        setAdInView();

        LogUtil.d(TAG, "showAd end");
    }

    /**
     * Copies the view's current layout params, so the view must already have them, and sets the
     * margins to left x, top y, right width+x and bottom height+y. For example, width 300, height
     * 250, x 20 and y 40 give the margins 20, 40, 320 and 290.
     */
    public static void setLayout(View view, int x, int y) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        params.setMargins(x, y, params.width + x, params.height + y);
        view.setLayoutParams(new LinearLayout.LayoutParams(params));
    }

    /**
     * Only runs the 1 to 0 fade over 10 ms; mAdStats and the view hierarchy are left unchanged.
     */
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

        // Drops success callbacks from a NativeAd that a later startNewAd has already replaced, so
        // a stale ad cannot mark the current one as loaded.
        if (ad != mNativeAd) {
            LogUtil.d(TAG, "NativeAd load succeed, current ad is not same");
            return;
        }

        mAdStats = FacebookAdState.FACEBOOK_AD_LOAD_SUCCESS;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        LogUtil.d(TAG, "NativeAd load error, code:" + error.getErrorCode() + ", msg:" + error.getErrorMessage());
        mAdStats = FacebookAdState.FACEBOOK_AD_LOAD_FAIL;
    }

    /**
     * Acts only in LOAD_SUCCESS. The state is set to SHOWED before binding so that a repeated call
     * does not bind again and so that startNewAd is allowed to load the next ad.
     */
    public void setAdInView() {
        if (FacebookAdState.FACEBOOK_AD_LOAD_SUCCESS == mAdStats) {
            mAdStats = FacebookAdState.FACEBOOK_AD_SHOWED;
            LogUtil.d(TAG, "setAdInView states set to showed");

            LinearLayout layoutClick = (LinearLayout)mAdView.findViewById(R.id.layout_click);
            LinearLayout adChoicesContainer = (LinearLayout)mAdView.findViewById(R.id.ad_choices_container);
            ImageView nativeAdIcon = (ImageView)mAdView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = (TextView)mAdView.findViewById(R.id.native_ad_title);
            TextView nativeAdBody = (TextView)mAdView.findViewById(R.id.native_ad_body);
            MediaView nativeAdMedia = (MediaView)mAdView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = (TextView)mAdView.findViewById(R.id.native_ad_social_context);
            Button nativeAdCallToAction = (Button)mAdView.findViewById(R.id.native_ad_call_to_action);

            CharSequence chseqAdSocialContext = mNativeAd.getAdSocialContext();
            CharSequence chseqAdCallToAction = mNativeAd.getAdCallToAction();
            CharSequence chseqAdTitle = mNativeAd.getAdHeadline();
            CharSequence chseqAdBody = mNativeAd.getAdBodyText();

            LogUtil.d(TAG, "chseqAdSocialContext = " + chseqAdSocialContext);
            LogUtil.d(TAG, "chseqAdCallToAction  = " + chseqAdCallToAction);
            LogUtil.d(TAG, "chseqAdTitle \t\t   = " + chseqAdTitle);
            LogUtil.d(TAG, "chseqAdBody \t\t   = " + chseqAdBody);

            nativeAdSocialContext.setText(chseqAdSocialContext);
            nativeAdCallToAction.setText(chseqAdCallToAction);
            nativeAdTitle.setText(chseqAdTitle);
            nativeAdBody.setText(chseqAdBody);

            // Register the views that respond to clicks.
            List<View> clickableViews = new ArrayList<View>();
            clickableViews.add(nativeAdCallToAction);
            clickableViews.add(nativeAdBody);
            clickableViews.add(nativeAdSocialContext);
            clickableViews.add(nativeAdIcon);
            clickableViews.add(nativeAdMedia);
            clickableViews.add(layoutClick);

            // mAdView is the container, with media and icon as the creative views. Only the views
            // in clickableViews trigger the ad click, so the title and the close button stay
            // outside it.
            mNativeAd.registerViewForInteraction(mAdView,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews);

            // Clearing the container first keeps repeated shows from stacking several AdChoices
            // views.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(new AdChoicesView(m_context, mNativeAd, true));
        } else {
            LogUtil.d(TAG, "setAdInView states is not success");
        }
    }

    /**
     * Animates the alpha of this whole panel; the listener methods are empty, so nothing runs when
     * the fade ends.
     */
    public void fadeAnimation(float fromAlpha, float toAlpha, int durationMilliseconds) {
        final AlphaAnimation fade = new AlphaAnimation(fromAlpha, toAlpha);
        fade.setDuration(durationMilliseconds);
        fade.setAnimationListener(new Animation.AnimationListener() {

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
        startAnimation(fade);
    }

    /**
     * Slides horizontally only, with the y deltas fixed at 0. When overshot is true, an
     * OvershootInterpolator with the given tension makes the motion pass the target before
     * settling, and startOffset delays the start.
     */
    public void slideview(float fromXDelta, float toXDelta, int durationMilliseconds, int startOffset, boolean overshot, float tension) {
        TranslateAnimation slide = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
        if (overshot) {
            slide.setInterpolator(new OvershootInterpolator(tension));
        }

         slide.setDuration(durationMilliseconds);
         slide.setStartOffset(startOffset);

        slide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        startAnimation(slide);
    }
}
