/*
 * Wraps one NativeExpressAdView that sits on the AppActivity content view and stays GONE until
 * shown. setAdSize fixes its size in dp once, and setAdListener attaches the state listener that
 * loadAd consults to avoid duplicate requests. show places the view by top-left margins and fades
 * it in. hide makes it GONE and attaches a fresh listener, so the next loadAd fetches a new ad.
 * setAdUnitId rebuilds the view for a different unit id, carrying over the stored size. loadAd
 * needs a listener from setAdListener or setAdUnitId first.
 */
package com.norvolio.ads.admob;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.norvolio.util.LogUtil;
import com.norvolio.util.ViewUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import org.cocos2dx.lua.AppActivity;

public class AdmobNativeAdView {

	private static String TAG = AdmobNativeAdView.class.getName();
    
	private NativeExpressAdView mNativeExpressAdView;
    private Context     mContext;
    
    private AdmobNativeAdListener mAdListener = null;
    private String mStrAdUnitID = "";
    private Point mTopLeftPos = null;
    
    private int mWidthDp = 0;
    private int mHeightDp = 0;
    private int mHeightPix = 250;
    
    public AdmobNativeAdView(Context context, ViewGroup viewGroup)
    {
    	
    }

    /**
     * The context must be an AppActivity because the view is added to its content view; the view
     * starts with no size and no listener.
     */
    public AdmobNativeAdView(Context context, String strUnitId)
    {
        mContext = context;
        mStrAdUnitID = strUnitId;
        mNativeExpressAdView = new NativeExpressAdView(context);
        mNativeExpressAdView.setAdUnitId(mStrAdUnitID);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams( 
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mNativeExpressAdView.setLayoutParams(lp);
        
        mNativeExpressAdView.setVisibility(View.GONE);
        ((AppActivity)context).getContentView().addView(mNativeExpressAdView);
    }

    public void setAdUnitId(String strUnitId)
    {
    	LogUtil.e(TAG, "----------------------------------------------" + strUnitId);
        // Passing the current id does nothing; a different id removes and destroys the old view
        // before building the replacement.
        if (!mStrAdUnitID.equals(strUnitId))
        {
            ((AppActivity)mContext).getContentView().removeView(mNativeExpressAdView);
            mNativeExpressAdView.destroy();
            
            mStrAdUnitID = strUnitId;            
            mNativeExpressAdView = new NativeExpressAdView(mContext);
            mNativeExpressAdView.setAdUnitId(mStrAdUnitID);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mNativeExpressAdView.setLayoutParams(lp);
            
            mNativeExpressAdView.setVisibility(View.GONE);

            // mWidthDp is above zero only after setAdSize has run, so only then does the new view
            // inherit the stored size.
            if (mWidthDp > 0)
            {
                mNativeExpressAdView.setAdSize(new AdSize(mWidthDp, mHeightDp));
            }
            
            ((AppActivity)mContext).getContentView().addView(mNativeExpressAdView);
            // A fresh listener starts with both flags false, so the rebuilt view's first loadAd is
            // not skipped.
            setAdListener(new AdmobNativeAdListener("Ad_Daily"));
        }
    }

    public void setAdListener(AdmobNativeAdListener listener)
    {
        mAdListener = listener;
        // Replacing the listener discards the old load state; hide and setAdUnitId rely on this to
        // mark the ad as unloaded.
        mNativeExpressAdView.setAdListener(mAdListener);        
    }

    public void loadAd()
    {
        // Ad is loading or is already loaded, return immediately 
        if (mAdListener.isAdLoading() || mAdListener.isAdLoadSuccess())
            return;
        
        LogUtil.d(TAG, "----------------- Loading Native Ad " + mNativeExpressAdView.getAdUnitId());
        
        // Flags are set before the request, so a second loadAd made before any callback returns
        // early.
        mAdListener.startLoadAd();        
        AdRequest.Builder builder = new AdRequest.Builder();
        mNativeExpressAdView.loadAd(builder.build());        
    }

    public boolean isAdLoaded()
    {
    	// Null until a listener has been attached, and then the ad counts as not loaded.
    	if (mAdListener == null)
    		return false;
    	
		LogUtil.i(TAG, "---- " + mAdListener.isAdLoading() + " " + mAdListener.isAdLoadSuccess());
		
        if (mAdListener.isAdLoading())
            return false;
        
        return mAdListener.isAdLoadSuccess();    
    }

    /**
     * Runs only once: mTopLeftPos is set at the end purely as a done marker, and topx and topy are
     * not used otherwise. Example: if height converts to 180 dp and width to 280 dp, they are
     * raised to 250 and 300.
     */
    public void setAdSize(int width, int height, int topx, int topy)
    {   
        if (mTopLeftPos != null)
            return;
        
        LogUtil.d(TAG, String.format("Native Ad Size Set : %s, %s, %s, %s", width, height, topx, topy));
        
        // width and height are pass in pixel, need to convert to density pixel 
        width = ViewUtil.convertPixToDp(width);
        mHeightDp = ViewUtil.convertPixToDp(height);
        
        LogUtil.d(TAG, String.format("Native Ad Size Set : %s, %s, ", width, mHeightDp));
        
        // minimum ad size in dp
        if (mHeightDp < 250)
            mHeightDp = 250;
        if (width < 300)
            width = 300;

        // Keeps the clamped height in pixels so that show can keep the whole ad on screen.
        mHeightPix = ViewUtil.convertDpToPix(mHeightDp);
		mWidthDp = width;
        mNativeExpressAdView.setAdSize(new AdSize(mWidthDp, mHeightDp));  // size is in dp 
        // A view takes its size once; later views get it from setAdUnitId.
        mTopLeftPos = new Point(topx, topy);
    }
	
    /**
     * posY is measured up from the screen bottom and is turned into a top margin. Example: with
     * screen height 1920, posY 100 and height 200, y is 1620; if mHeightPix is 700, only 300 px
     * remain below, so y becomes 1220. mHeightPix is 250 px if setAdSize never ran.
     */
    public void show(int posX, int posY, int width, int height)
    {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( 
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int y = ViewUtil.getScreenHeight() - posY - height;
        if (ViewUtil.getScreenHeight() - y < mHeightPix)
            y = ViewUtil.getScreenHeight() - mHeightPix;
        
        lp.setMargins(posX, y, 0, 0);
        mNativeExpressAdView.setLayoutParams(lp);
        mNativeExpressAdView.setVisibility(View.VISIBLE);
        
        // fade in new ad
        fadeAnimation(0.0f, 1.0f, 10);
    }
    
    public void hide()
    {
        // isShown is false when the view is already hidden, so a loaded ad that has not been shown
        // keeps its listener state.
        if (mNativeExpressAdView.isShown())
        {
            mNativeExpressAdView.setVisibility(View.GONE);
            
            // make the ad status to unload
            setAdListener(new AdmobNativeAdListener("Ad_Daily"));
        }
    }

    /**
     * speed is the animation duration in milliseconds, so show's 10 gives an almost instant fade.
     */
    public void fadeAnimation(float srcAlpha, float dstAlpha, int speed)
    {
        AlphaAnimation alpha = new AlphaAnimation(srcAlpha, dstAlpha);
        alpha.setDuration(speed);
        alpha.setAnimationListener(new Animation.AnimationListener() {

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

        mNativeExpressAdView.startAnimation(alpha);
    }
}
