/*
 * Holds the load state of one native express ad for AdmobNativeAdView, which reads the two flags
 * to skip duplicate requests and to answer isAdLoaded. startLoadAd marks a request in flight.
 * onAdLoaded or onAdFailedToLoad then end it, and onAdOpened clears the success flag so an ad the
 * user has opened no longer counts as loaded.
 */
package com.norvolio.ads.admob;

import com.norvolio.util.LogUtil;
import com.google.android.gms.ads.AdListener;

public class AdmobNativeAdListener extends AdListener {

    private static String TAG = AdmobNativeAdListener.class.getName();
	
    private boolean     mIsAdLoadSuccess = false;
    private boolean     mIsAdLoading = false;
    private String      mStrAdID ="";

    
    public AdmobNativeAdListener(String id)
    {
        mStrAdID = id;
    }

    public void startLoadAd()
    {        
        mIsAdLoadSuccess = false;
        mIsAdLoading = true;        
    }
    
    public boolean isAdLoadSuccess()
    {
        return mIsAdLoadSuccess;
    }

    public boolean isAdLoading()
    {        
        return mIsAdLoading;
    }
    
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // The success flag stays as startLoadAd left it, false, so a failed request lets the next
        // loadAd try again.
        mIsAdLoading = false;
        
        LogUtil.d(TAG, "---------- onAdFailedToLoad ----------------- " + errorCode);  
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication(); 
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        mIsAdLoadSuccess = true;
        mIsAdLoading = false;
        LogUtil.d(TAG, "---------- onAdLoaded -----------------");  
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        LogUtil.d(TAG, "---------- onAdOpened -----------------");          
        // Once opened, the ad reads as not loaded, so the view's next loadAd requests a fresh one.
        mIsAdLoadSuccess = false;
    }
	
}
