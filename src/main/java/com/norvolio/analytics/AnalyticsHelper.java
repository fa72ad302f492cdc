/*
 * Static entry points that forward page, login, checkout and order events to the FBAnalytics
 * singleton and answer attribution queries. The checkout product is kept in Cocos2dx storage
 * between onInitCheckout and the later purchase result calls. Each attribution getter first checks
 * for a cached install referrer. If one exists, the value comes from the install cache written by
 * AppInstallAnalytics; otherwise it comes from AppLaunchAnalytics.
 */
package com.norvolio.analytics;

import com.norvolio.analytics.facebook.FBAnalytics;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;

public class AnalyticsHelper {

    private static String TAG = AnalyticsHelper.class.getName();
    /**
     * Cocos2dx storage key that carries the product from onInitCheckout to onPurchaseSuccess and
     * onPurchaseFailure.
     */
    private static String KEY_CHECKOUT_PRODUCT = "Anaylytics_Checkout_ProductID";

	public static void onBtnFBLoginClicked(String reason)
	{
        FBAnalytics.getInstance().onBtnFBLoginClickedEvent(reason);
    }

	public static void onPageEnter(String page)
    {
        FBAnalytics.getInstance().onPageEnter(page);
    }
	
	public static void onPageEnterWithReason(String page,String reason){
		FBAnalytics.getInstance().onPageEnterWithReason(page, reason);
	}

	public static void enterPurchasePageWithReason(String page,String reason,String product)
	{
		FBAnalytics.getInstance().enterPurchasePageWithReason(page,reason,product);
	}


    public static void onInitCheckout(String product)
    {
        // The product is saved before the event is sent, so the purchase result calls can attach
        // the same product. The value stays until the next checkout overwrites it.
        Cocos2dxHelper.setStringForKey(KEY_CHECKOUT_PRODUCT,product);
        FBAnalytics.getInstance().onInitCheckout(product);
    }

    public static void onPurchaseSuccess()
    {
        // Without an earlier onInitCheckout, this reports "NoProduct". Otherwise it reports the
        // last checked-out product, even if that purchase has already finished.
        String product = Cocos2dxHelper.getStringForKey(KEY_CHECKOUT_PRODUCT,"NoProduct");
        FBAnalytics.getInstance().onPurchaseSuccess(product);
    }

    public static void onPurchaseFailure()
    {
        String product = Cocos2dxHelper.getStringForKey(KEY_CHECKOUT_PRODUCT,"NoProduct");
        FBAnalytics.getInstance().onPurchaseFailure(product);
    }

    public static void onOrderVerifyValid()
    {
        FBAnalytics.getInstance().onOrderVerifyValid();
    }

    public static void onOrderVerifyRepeat()
    {
        FBAnalytics.getInstance().onOrderVerifyRepeat();
    }

    public static void onOrderVerifyError()
    {
        FBAnalytics.getInstance().onOrderVerifyError();
    }

    public static String getAppLink()
    {
        String strAppLink = AppInstallAnalytics.getInstallReferrer(AppActivity.getInstance());
        // An empty string, which AnalyticsCache returns for a missing key or a read error, counts
        // the same as null and switches to the launch deep link.
        if (strAppLink == null || strAppLink.isEmpty())
        {
            strAppLink = AppLaunchAnalytics.getLaunchDeepLink(AppActivity.getInstance());
        }
        return strAppLink;
    }

    public static String getUTMSource()
    {
        String strAppLink = AppInstallAnalytics.getInstallReferrer(AppActivity.getInstance());
        String strUTM = AppInstallAnalytics.getUTMSource(AppActivity.getInstance());
        // The source is chosen by whether an install referrer exists, not by whether the install
        // value is empty. For example, if the cached referrer held only utm_campaign, this returns
        // "" rather than the launch source.
        if (strAppLink == null || strAppLink.isEmpty())
        {
            strUTM = AppLaunchAnalytics.getUTMSource(AppActivity.getInstance());
        }
        return strUTM;
    }

    public static String getUTMCampaign()
    {
        String strAppLink = AppInstallAnalytics.getInstallReferrer(AppActivity.getInstance());
        String strUTM = AppInstallAnalytics.getUTMCampaign(AppActivity.getInstance());
        // Same rule as getUTMSource, so install and launch values are never mixed within one call.
        if (strAppLink == null || strAppLink.isEmpty())
        {
            strUTM = AppLaunchAnalytics.getUTMCampaign(AppActivity.getInstance());
        }
        return strUTM;
    }

    public static String getUTMMedium()
    {
        String strAppLink = AppInstallAnalytics.getInstallReferrer(AppActivity.getInstance());
        String strUTM = AppInstallAnalytics.getUTMMedium(AppActivity.getInstance());
        if (strAppLink == null || strAppLink.isEmpty())
        {
            strUTM = AppLaunchAnalytics.getUTMMedium(AppActivity.getInstance());
        }
        return strUTM;
    }

    public static String getUTMTerm()
    {
        String strAppLink = AppInstallAnalytics.getInstallReferrer(AppActivity.getInstance());
        String strUTM = AppInstallAnalytics.getUTMTerm(AppActivity.getInstance());
        if (strAppLink == null || strAppLink.isEmpty())
        {
            strUTM = AppLaunchAnalytics.getUTMTerm(AppActivity.getInstance());
        }
        return strUTM;
    }

    public static String getUTMContent()
    {
        String strAppLink = AppInstallAnalytics.getInstallReferrer(AppActivity.getInstance());
        // Reads the install utm_content value through getContent.
        String strUTM = AppInstallAnalytics.getContent(AppActivity.getInstance());
        if (strAppLink == null || strAppLink.isEmpty())
        {
            strUTM = AppLaunchAnalytics.getContent(AppActivity.getInstance());
        }
        return strUTM;
    }

    public static String getANID()
    {
        String strAppLink = AppInstallAnalytics.getInstallReferrer(AppActivity.getInstance());
        // anid and gclid follow the same referrer-first rule.
        String strUTM = AppInstallAnalytics.getANID(AppActivity.getInstance());
        if (strAppLink == null || strAppLink.isEmpty())
        {
            strUTM = AppLaunchAnalytics.getANID(AppActivity.getInstance());
        }
        return strUTM;
    }

    public static String getGCLID()
    {
        String strAppLink = AppInstallAnalytics.getInstallReferrer(AppActivity.getInstance());
        String strUTM = AppInstallAnalytics.getGCLID(AppActivity.getInstance());
        if (strAppLink == null || strAppLink.isEmpty())
        {
            strUTM = AppLaunchAnalytics.getGCLID(AppActivity.getInstance());
        }
        return strUTM;
    }
}
