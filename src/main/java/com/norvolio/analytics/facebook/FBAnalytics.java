/*
 * Sends game analytics events to the Facebook app-events logger, with one public method per event.
 * Each method builds a Bundle of string parameters and logs it under a fixed event name. Calls go
 * through the lazily created singleton, and its constructor binds the logger to AppActivity's
 * instance, so that activity must exist before the first getInstance. Login events share state
 * across calls: the click handler stores the page in Cocos2dxHelper's key-value store, and the
 * later success, cancel and error handlers read it back. Purchase and order-verify events read a
 * scene name from that same store under a second key.
 */
package com.norvolio.analytics.facebook;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;

public class FBAnalytics
{
	private static String TAG = "com.norvolio.analytics.facebook.FBAnalytics";
	private static FBAnalytics sInstance = null;
	private AppEventsLogger 	m_logger;
	
	/**
	 * Every event method checks this first. It is static and not final, so changing it at run time
	 * turns all events on or off at once.
	 */
	private static boolean IS_ANALYTICS_ENABLE = true;
	/**
	 * Store key written by onBtnFBLoginClickedEvent and read by the three login-result methods, so
	 * each result is reported against the page where the button was pressed.
	 */
	private static String KEY_LOGIN_PAGE = "FBAnalytics_FBLogin_Page";
	/**
	 * This class only reads this key. When nothing is stored under it, the purchase and verify
	 * events carry "NoScene".
	 */
	private static String KEY_PURCHASE_SCENE_NAME = "FBAnalytics_Purchase_Scene";
	
	/**
	 * Bundle parameter names, shared between events; for example, REASON_NAME appears in both
	 * page-enter and purchase-page events.
	 */
	private static String PAGE_NAME 		= "Page_Name";
	private static String REASON_NAME 		= "Reason_Name";
	private static String SUB_REASON_NAME 		= "Sub_Reason_Name";	
	private static String FB_LOGIN_PAGE 	= "FBLogin_Page";
	private static String FB_LOGIN_RESULT 	= "FBLogin_Result";
	private static String SCENE_NAME 		= "Scene_Name";
	
	private static String FB_PRODUCT_NAME 	= "Product_Name";
	private static String PURCHASE_TYPE 	= "Purchase_Type";
	private static String PURCHASE_RESULT 	= "Purchase_Result";
	private static String PURCHASE_SCENE 	= "Purchase_Scene";
	
	private static String AE_VERIFY_RESULT 	= "Verify_Result";
	private static String AE_DELIVERY_PRODUCT = "Delivery_Product";
	
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static FBAnalytics getInstance()
	{
		if(sInstance == null)
		{
			sInstance = new FBAnalytics();
		}
		
		return sInstance;
	}
	
    public FBAnalytics()
    {
    	m_logger = AppEventsLogger.newLogger(AppActivity.getInstance());
    }
    
    /**
     * certainPage is saved to the store before the event is logged, so it outlives this call and
     * becomes the page the next login result reports. A second click overwrites it.
     */
    public void onBtnFBLoginClickedEvent(String certainPage) {
    	if (IS_ANALYTICS_ENABLE) {
	    	Cocos2dxHelper.setStringForKey(KEY_LOGIN_PAGE, certainPage);
	    	
	    	Bundle bundle = new Bundle();
			bundle.putString(FB_LOGIN_PAGE, certainPage);
	
			m_logger.logEvent("ae_btn_fb_login_clicked", bundle);
    	}
    }
    
    public void onFacebookLoginSuccess() {
    	if (IS_ANALYTICS_ENABLE) {
			// "NoPage" is used when no click has been stored yet.
			String certainPage = Cocos2dxHelper.getStringForKey(KEY_LOGIN_PAGE, "NoPage");
	
			Bundle bundle = new Bundle();
			bundle.putString(FB_LOGIN_PAGE, certainPage);
			bundle.putString(FB_LOGIN_RESULT, "Success");
	
			m_logger.logEvent("ae_fb_login_complete", bundle);
    	}
    }
    
    public void onFacebookLoginCancel() {
    	if (IS_ANALYTICS_ENABLE) {
			String certainPage = Cocos2dxHelper.getStringForKey(KEY_LOGIN_PAGE, "NoPage");
			
	    	Bundle bundle = new Bundle();
			bundle.putString(FB_LOGIN_PAGE, certainPage);
			bundle.putString(FB_LOGIN_RESULT, "Cancel");
	
			m_logger.logEvent("ae_fb_login_complete", bundle);
    	}
    }
    
    public void onFacebookLoginError() {
    	if (IS_ANALYTICS_ENABLE) {
			String certainPage = Cocos2dxHelper.getStringForKey(KEY_LOGIN_PAGE, "NoPage");
			
	    	Bundle bundle = new Bundle();
			bundle.putString(FB_LOGIN_PAGE, certainPage);
			bundle.putString(FB_LOGIN_RESULT, "Error");
	
			m_logger.logEvent("ae_fb_login_complete", bundle);
    	}
    }
    
    /**
     * Logs the same event name as onPageEnterWithReason; only whether Reason_Name is present tells
     * the two apart.
     */
    public void onPageEnter(String page)
	{
    	if (IS_ANALYTICS_ENABLE) {
			Bundle bundle = new Bundle();
			bundle.putString(PAGE_NAME, page);
			
			m_logger.logEvent("ae_page_enter", bundle);
    	}
	}
    
    public void onPageEnterWithReason(String page, String reason) {
    	if (IS_ANALYTICS_ENABLE) {
			Bundle bundle = new Bundle();
			
			bundle.putString(PAGE_NAME, page);
			bundle.putString(REASON_NAME, reason);
			
			m_logger.logEvent("ae_page_enter", bundle);
    	}
	}
    
    public void enterPurchasePageWithReason(
    	String sceneName, 
    	String reason,
    	String subReason) {
    	if (IS_ANALYTICS_ENABLE) {
			Bundle bundle = new Bundle();
			
			bundle.putString(SCENE_NAME, sceneName);
			bundle.putString(REASON_NAME, reason);
			
			// subReason is dereferenced, so callers pass "" rather than null to leave
			// Sub_Reason_Name out of the event.
			if (!subReason.isEmpty()) {
				bundle.putString(SUB_REASON_NAME, subReason);	
			}
			
			m_logger.logEvent("ae_purchase_page_enter", bundle);
    	}
	}
    
    /**
     * Uses the SDK's standard initiated-checkout event name rather than an ae_ name. The purchase
     * type is the fixed value "GooglePlay".
     */
    public void onInitCheckout(String productName) {
    	if (IS_ANALYTICS_ENABLE) {
			Bundle bundle = new Bundle();
			
			bundle.putString(FB_PRODUCT_NAME, productName);
			bundle.putString(PURCHASE_SCENE, Cocos2dxHelper.getStringForKey(KEY_PURCHASE_SCENE_NAME, "NoScene"));
			bundle.putString(PURCHASE_TYPE, "GooglePlay");
	
			m_logger.logEvent("fb_mobile_initiated_checkout", bundle);
    	}
    }
    
    /**
     * Success and failure log the same event name and differ only in Purchase_Result, "Success" or
     * "Fail".
     */
    public void onPurchaseSuccess(String productName) {
    	if (IS_ANALYTICS_ENABLE) {
			Bundle bundle = new Bundle();
	
			bundle.putString(FB_PRODUCT_NAME, productName);
			bundle.putString(PURCHASE_SCENE, Cocos2dxHelper.getStringForKey(KEY_PURCHASE_SCENE_NAME, "NoScene"));
			bundle.putString(PURCHASE_RESULT, "Success");
			bundle.putString(PURCHASE_TYPE, "GooglePlay");
			
			m_logger.logEvent("ae_purchase_complete", bundle);
    	}
    }
    
    public void onPurchaseFailure(String productName) {
    	if (IS_ANALYTICS_ENABLE) {
			Bundle bundle = new Bundle();
	
			bundle.putString(FB_PRODUCT_NAME, productName);
			bundle.putString(PURCHASE_SCENE, Cocos2dxHelper.getStringForKey(KEY_PURCHASE_SCENE_NAME, "NoScene"));
			bundle.putString(PURCHASE_TYPE, "GooglePlay");
			bundle.putString(PURCHASE_RESULT, "Fail");
	
	    	m_logger.logEvent("ae_purchase_complete", bundle);
    	}
    }
    
    /**
     * The three verify outcomes share ae_order_verify. Valid and Repeat both report
     * Delivery_Product "True", and Error reports "False".
     */
    public void onOrderVerifyValid() {
    	if (IS_ANALYTICS_ENABLE) {
			Bundle bundle = new Bundle();
	
			bundle.putString(PURCHASE_SCENE, Cocos2dxHelper.getStringForKey(KEY_PURCHASE_SCENE_NAME, "NoScene"));
			bundle.putString(PURCHASE_TYPE, "GooglePlay");
			bundle.putString(AE_VERIFY_RESULT, "Valid");
			bundle.putString(AE_DELIVERY_PRODUCT, "True");
	
			m_logger.logEvent("ae_order_verify", bundle);
    	}
    }
    
    public void onOrderVerifyRepeat() {
    	if (IS_ANALYTICS_ENABLE) {
			Bundle bundle = new Bundle();
	
			bundle.putString(PURCHASE_SCENE, Cocos2dxHelper.getStringForKey(KEY_PURCHASE_SCENE_NAME, "NoScene"));
			bundle.putString(PURCHASE_TYPE, "GooglePlay");
			bundle.putString(AE_VERIFY_RESULT, "Repeat");
			bundle.putString(AE_DELIVERY_PRODUCT, "True");
			
			m_logger.logEvent("ae_order_verify", bundle);
    	}
    }
    
    public void onOrderVerifyError() {
    	if (IS_ANALYTICS_ENABLE) {
			Bundle bundle = new Bundle();
	
			bundle.putString(PURCHASE_SCENE, Cocos2dxHelper.getStringForKey(KEY_PURCHASE_SCENE_NAME, "NoScene"));
			bundle.putString(PURCHASE_TYPE, "GooglePlay");
			bundle.putString(AE_VERIFY_RESULT, "Error");
			bundle.putString(AE_DELIVERY_PRODUCT, "False");
			
	    	m_logger.logEvent("ae_order_verify", bundle);
    	}
    }
}
