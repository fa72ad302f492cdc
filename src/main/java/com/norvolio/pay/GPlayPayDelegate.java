/*
 * Runs Google Play in-app billing for the game through IabHelper: it sets up the helper, queries
 * the inventory, launches purchases, sends each purchase to native code for verification, hands
 * verified orders to Lua, and then consumes them. The verification result comes back by order ID
 * to onOrderValid, onOrderRepeat or onOrderInValid, which find the pending Purchase in
 * m_vecUncomsumePurchase. Delivered and consumed order IDs are kept in two sets that are saved to
 * SharedPreferences. On restart, a delivered order is never granted twice, and delivered orders
 * that were never consumed are retried one at a time. init must run before any other call, because
 * it sets the activity, the preferences and mHelper.
 */
package com.norvolio.pay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import com.norvolio.analytics.AnalyticsHelper;
import com.norvolio.freepuzzle.games.bubblejourney.R;
import com.norvolio.util.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.util.IabHelper;
import org.cocos2dx.util.IabResult;
import org.cocos2dx.util.Inventory;
import org.cocos2dx.util.Purchase;

/**
 * Singleton delegate, also registered as an activity-result listener so that purchase-flow results
 * reach the billing helper.
 */
public class GPlayPayDelegate implements PreferenceManager.OnActivityResultListener {


    static final String TAG = GPlayPayDelegate.class.getCanonicalName();

    /**************************************************************
     *
     *                          base64 public key
     *
     **************************************************************/
    private static final String BASE64ENCODED_PUBLICKEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmNx8Y6bVP/3ELJDIcBJ5iCc688oZCEL/hiT+5oCK1dptGaHPGWIZPw0LuAJW8bYpYshZlQ8Q2goICVJV99Kv8RfcPovEuxDP+xg5vNv5A3CwQ/YHO9wEW7b7vqnju2bRvuEZn+drN9n3hP1hDYRlw+baf661DUudgWoCGKID3YUtSSloGrBnLdq+f5FiYIpPluzVaj72coziB072+deH/VdYlJmNuYwszwjGuaATl7YCRUDRq/hCaySrI+8GdpBj0hko0ZF3lCiQ+8H43aDu+1I1mueKCbg/ywIDq1xLHgIeDshHJrFXfddr5T4YYbHdqBIK9gYADnSjrWiUCAKP9QIDAQAB";

    /**
     * One minute in milliseconds.
     */
    private static int CHECK_INTERVAL = 1000 * 60;

    private static final int RC_REQUEST = 10001; // (arbitrary) request code for the purchase flow

    /**************************************************************
     *
     *                          All product id
     *
     **************************************************************/
    private String allSkus[] = {
        "com.norvolio.bubblejourney.gems.10",
        "com.norvolio.bubblejourney.gems.32",
        "com.norvolio.bubblejourney.gems.120",
        "com.norvolio.bubblejourney.gems.255",
        "com.norvolio.bubblejourney.gems.680",
        "com.norvolio.bubblejourney.gems.1480",
        "com.norvolio.bubblematch.gems.1stpackage"
    };

    /**
     * Name of the private SharedPreferences file that holds both the delivered and the consumed
     * order records.
     */
    private static final String DELIVERED_ORDER_PREFERENCES_NAME = "DeliveredOrderList";
    private static final String KEY_DELIVERED_ORDER_COUNT = "Key_Delivered_Order_COUNT";

    /**
     * Pre-Honeycomb storage puts one order ID per indexed key, for example three IDs become
     * Key_Delivered_Order_0, _1 and _2, with the count under KEY_DELIVERED_ORDER_COUNT.
     */
    private static final String KEY_DELIVERED_ORDER_ID_FORMAT  = "Key_Delivered_Order_%d";

    /**
     * On API 11 and up, each record set is stored whole under a single string-set key.
     */
    private static final String KEY_DELIVERED_ORDER_SET = "Key_Delivered_Order_Set";
    private static final String KEY_COMSUME_ORDER_SET = "Key_Comsume_Order_Set";

    private static final String KEY_COMSUME_ORDER_COUNT = "Key_Comsume_Order_Count";
    private static final String KEY_COMSUME_ORDER_ID_FORMAT  = "Key_Delivered_Order_%d";

    /**************************************************************
     *
     *                          Singleton instance
     *
     **************************************************************/
    private static GPlayPayDelegate s_Instance = null;

    /**
     * Lazily creates the instance; after destoryInstance the next call returns a fresh delegate
     * with empty lists, so init has to run again.
     */
    public static GPlayPayDelegate getInstance() {
        if (s_Instance == null) {
            s_Instance = new GPlayPayDelegate();
        }
        return s_Instance;
    }

    public static void destoryInstance() {
        // Disposes the helper's billing connection before the reference is dropped.
        if (s_Instance != null && s_Instance.mHelper != null) {
            s_Instance.mHelper.dispose();
            s_Instance.mHelper = null;
        }
        s_Instance = null;
    }

    /**************************************************************
     *
     *                          The game product list
     *
     **************************************************************/
    private ArrayList<String> m_lstIAPID = new ArrayList<String>();

    /**************************************************************
     *
     *                          Game activity
     *
     **************************************************************/
    private AppActivity m_oActivity = null;

    /**************************************************************
     *
     *                          Google play service
     *
     **************************************************************/
    private IabHelper mHelper = null;

    /**
     * Purchases that have been received but not yet consumed; getPurchaseByOrderId searches it, so
     * an order must be added here before its verification callback arrives.
     */
    private Vector<Purchase> m_vecUncomsumePurchase = new Vector<Purchase>();

    /**
     * Order IDs already passed to Lua, persisted so that the reward is not granted again after a
     * restart.
     */
    private Set<String> m_setDeliveredOrderID = new HashSet();

    /**
     * Order IDs whose consumption Google Play confirmed; delivered IDs missing from this set are
     * the ones sendComsumeMsgForDeliveryOrder retries.
     */
    private Set<String> m_setConsumeOrderID = new HashSet();

    private SharedPreferences mSharedPreferences;

    /**************************************************************
     *
     *                          Message id for verify purchase
     *
     **************************************************************/
    private static int MSG_CHECK_PURCHASE = 1;

    /**************************************************************
     *
     *                          Public API
     *
     **************************************************************/
    /**
     * add request product id
     * @param p_strIAPID product id
     */
    public void addProductDemand(String p_strIAPID) {
        // Skips duplicates so that the SKU query list holds each ID once.
        if (!m_lstIAPID.contains(p_strIAPID)) {
            m_lstIAPID.add(p_strIAPID);
        }
    }

    /**
     * init
     * @param p_oContext context of application for first use
     */
    public void init(AppActivity p_oContext) {

        m_oActivity = p_oContext;

        // Order records live in their own private preferences file rather than in the default
        // preferences.
        mSharedPreferences = m_oActivity.getSharedPreferences(DELIVERED_ORDER_PREFERENCES_NAME, Context.MODE_PRIVATE);

        // getStringSet exists only from Honeycomb on; older devices fall back to the
        // count-plus-indexed-keys layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // copies, so that later changes are not made to the preferences' own sets
            m_setDeliveredOrderID = new HashSet<String>(mSharedPreferences.getStringSet(KEY_DELIVERED_ORDER_SET, m_setDeliveredOrderID));
            m_setConsumeOrderID = new HashSet<String>(mSharedPreferences.getStringSet(KEY_COMSUME_ORDER_SET, m_setConsumeOrderID));
        } else {
            // delivered order
            int nCount = mSharedPreferences.getInt(KEY_DELIVERED_ORDER_COUNT, 0);
            // Reads indices 0 to count-1; an empty string, which is the default for a missing key,
            // is skipped.
            for (int i = 0; i < nCount; i++) {
                String strOrderId = mSharedPreferences.getString(String.format(KEY_DELIVERED_ORDER_ID_FORMAT, i), "");
                if (strOrderId != null && !strOrderId.isEmpty()) {
                    m_setDeliveredOrderID.add(strOrderId);
                }
            }

            // consume order
            nCount = mSharedPreferences.getInt(KEY_COMSUME_ORDER_COUNT, 0);
            for (int i = 0; i < nCount; i++) {
                String strOrderId = mSharedPreferences.getString(String.format(KEY_DELIVERED_ORDER_ID_FORMAT, i), "");
                if (strOrderId != null && !strOrderId.isEmpty()) {
                    m_setConsumeOrderID.add(strOrderId);
                }
            }
        }
        // Appends the built-in SKUs after any already requested through addProductDemand, without
        // duplicates, so those earlier IDs keep their place at the front.
        for (int i = 0; i < allSkus.length; ++i) {
            if (!m_lstIAPID.contains(allSkus[i])) {
                m_lstIAPID.add(allSkus[i]);
            }
        }

        // Probes the Play Store package for the in-app billing service before creating the helper.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        List<ResolveInfo> list = m_oActivity.getPackageManager().queryIntentServices (intent, 0);
        if (null == list) {
            LogUtil.w(TAG, "The google play sever is not exist!");
            return;
        }

        // Any error while creating the helper leaves mHelper null, and every later entry point
        // checks for null and bails out.
        try {
            startSetup();
        } catch (Throwable e) {
            mHelper = null;
            LogUtil.e(TAG, "There is a problem on init google play sever", e);
            return;
        }
    }

    /************************************************************
     *
     *                      Lifecycle of activity
     *
     *************************************************************/
    /**
     * on activity result
     * @param requestCode    request code
     * @param resultCode     result code
     * @param data           return data
     * @return always false
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (mHelper != null) {
            mHelper.handleActivityResult(requestCode, resultCode, data);
        }
        return false;
    }


    /************************************************************
     *
     *                      init google play IAP service
     *
     *************************************************************/

    /**
     * start setup google play iap service
     */
    public void startSetup() {
        mHelper = new IabHelper(m_oActivity, BASE64ENCODED_PUBLICKEY);

        LogUtil.d(TAG, "Starting setup.");
        // Setup is asynchronous; the result arrives later in this listener, so mHelper exists
        // before setup has succeeded.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                LogUtil.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    onSetupGPlayPayFailed(result);
                } else {
                    onSetupGPlayPaySuccess();
                }
            }
        });
    }

    /**
     * the notify when setup succeeded
     */
    public void onSetupGPlayPaySuccess() {
        if (mHelper == null) {
            LogUtil.w(TAG, "There is a error on setup gplay pay!");
            return;
        }

        LogUtil.d(TAG, "Setup finished.");
    }

    public void onSetupGPlayPayFailed(IabResult result) {
        // Oh well, looks like we ran into a problem. We couldn't set up the IAB.
        LogUtil.w(TAG, "Problem setting up in-app billing: " + result);
        // Clearing the helper turns startQueryInventory into a logged no-op and makes
        // startPurchaseRequest report a failure.
        mHelper = null;
        return;
    }


    /************************************************************
     *
     *                      Query inventory
     *
     *************************************************************/
    /**
     * start query gplay pay pemand
     */
    public void startQueryInventory() {
        // Guards against a failed or missing setup, because onSetupGPlayPayFailed and init both
        // leave mHelper null.
        if (mHelper == null) {
            LogUtil.w(TAG, "It cannot query because there is a problem on setup iab!");
            return;
        }

        LogUtil.d(TAG, "Start query inventory!");
        // The helper call is posted to the UI thread.
        m_oActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // true asks for SKU details as well as purchases, for every ID in m_lstIAPID.
                    mHelper.queryInventoryAsync(true, m_lstIAPID,
                            new IabHelper.QueryInventoryFinishedListener() {
                            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

                                LogUtil.d(TAG, "Query inventory finished.");

                                if (result.isFailure()) {
                                    // The result is routed through the singleton rather than the
                                    // enclosing instance.
                                    s_Instance.onQueryInventoryFailure(result);
                                    return;
                                }

                                s_Instance.onQueryInventorySuccess(inventory);
                            }
                        }
                    );
                } catch (Throwable e) {
                    LogUtil.e(TAG, "There is a problem on query", e);
                    return;
                }
            }
        });
    }

    public void onQueryInventorySuccess(Inventory inventory) {
        // check iab helper
        if (mHelper == null) {
            LogUtil.w(TAG, "there is a error on Query gplay pay!");
            return;
        }

        // Hands the queried SKU details, such as prices, to GPlayPayHelper for the game store.
        GPlayPayHelper.getInstance().updateGameStoreData(m_oActivity, inventory.getAllSkuDetails());

        // Purchases still owned, for example one bought but not consumed in an earlier session, go
        // through the same verify path as a fresh purchase.
        pushPurchaseToVerifyList(inventory.getAllPurchases());
    }

    public void pushPurchaseToVerifyList(List<Purchase> list) {
        // Each purchase is queued and sent to native verification in turn.
        for (Purchase purchase : list) {
            onPurchaseSuccess(purchase);
        }
    }

    public void onQueryInventoryFailure(IabResult result) {
        LogUtil.d(TAG, "Failed to query inventory: " + result);
    }


    /************************************************************
     *
     *                      Purchase
     *
     *************************************************************/
    /**
     * @brief purchase a product
     * @param sku_ the product id
     * @param payload developer payload
     */
    public void startPurchaseRequest(final String sku_, final String payload) {
        LogUtil.d(TAG, "purchaseProduct sku: " + sku_ + ", pld: " + payload);
        if (mHelper == null) {
            // Without a helper, the player sees a toast and the usual failure callbacks fire, so
            // the game side is not left waiting.
            m_oActivity.showToastMsg(m_oActivity.getString(R.string.google_play_exception));
            onPurchaseError();
            return;
        }
        m_oActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The result comes back through onActivityResult, which forwards it to the
                    // helper, and the helper then calls the listener below.
                    mHelper.launchPurchaseFlow(
                            m_oActivity, sku_, "inapp", RC_REQUEST,
                            new IabHelper.OnIabPurchaseFinishedListener() {
                                public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

                                    LogUtil.d(TAG, "Purchase Finished");
                                    if (result.isFailure()) {
                                        onPurchaseFailed(result, purchase);
                                        return;
                                    }
                                    onPurchaseSuccess(purchase);
                                }
                            }, payload);

                    // Checkout is recorded only when launching the flow did not throw.
                    AnalyticsHelper.onInitCheckout(sku_);

                } catch (Throwable e) {
                    LogUtil.e(TAG, "Purchase Error", e);
                    m_oActivity.showToastMsg("Purchase Error");
                    onPurchaseError();
                }
            }
        });
    }

    public void onPurchaseSuccess(Purchase purchase) {

        // A null purchase is ignored without any failure callback.
        if (purchase != null) {

            // verifyDeveloperPayload returns true, so every non-null purchase is queued and
            // verified.
            if (verifyDeveloperPayload(purchase)) {

                // Queued before verification so that the later order-ID callbacks can find it; a
                // purchase seen twice, for example from both a query and a purchase flow, is
                // queued twice, and lookups return the first entry.
                m_vecUncomsumePurchase.add(purchase);
                verifyOrder(purchase);
                AnalyticsHelper.onPurchaseSuccess();
            }
            return;
        }
    }

    public void onPurchaseFailed(IabResult result, Purchase purchase) {
        AnalyticsHelper.onPurchaseFailure();
        GPlayPayHelper.onPurchaseFailure();
    }


    public void onPurchaseError() {
        AnalyticsHelper.onPurchaseFailure();
        GPlayPayHelper.onPurchaseFailure();
    }

    /************************************************************
     *
     *                      Verify Purchase
     *
     *************************************************************/

    /**
     * common verify
     */
    public void verifyOrder(final Purchase p_oPurchase) {

        LogUtil.d(TAG, "verifyOrder " + p_oPurchase.getOriginalJson() + " sign = " + p_oPurchase.getSignature());
        // The original JSON and its signature go to native code on the GL thread; the verdict
        // arrives later by order ID.
        m_oActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "java call nativeVerifyOrder");

                GPlayPayHelper.nativeVerifyOrder(p_oPurchase.getOriginalJson(), p_oPurchase.getSignature());
            }
        });
    }

    public void doExceptionHandingOnVerifyOrder(String p_strOrderId) {
        LogUtil.d(TAG, "----- doExceptionHandingOnVerifyOrder -----");
        // Only shows a toast; the purchase stays queued and is neither delivered nor consumed
        // here.
        m_oActivity.showToastMsg(m_oActivity.getResources().getString(R.string.google_play_exception));
    }

    public void onOrderValid(final String p_strOrderId) {
        LogUtil.d(TAG, "----- onOrderValid -----");
        // Delivery runs before consumption, so a crash between the two leaves a delivered but
        // unconsumed order for sendComsumeMsgForDeliveryOrder to retry.
        deliveryOrder(p_strOrderId);
        AnalyticsHelper.onOrderVerifyValid();

        m_oActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    sendConsumePurchase(p_strOrderId);
                } catch (Throwable e) {
                    LogUtil.e(TAG, "There is a problem when comsume purchase" + p_strOrderId, e);
                    return;
                }
            }
        });
    }

    public void onOrderRepeat(final String p_strOrderId) {

        LogUtil.d(TAG, "----- onOrderRepeat -----");
        // A repeat verdict is delivered as well; deliveryOrder's delivered-set check keeps an
        // order already granted on this device from being granted again.
        deliveryOrder(p_strOrderId);

        AnalyticsHelper.onOrderVerifyRepeat();

        m_oActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    sendConsumePurchase(p_strOrderId);
                } catch (Throwable e) {
                    LogUtil.e(TAG, "There is a problem when comsume purchase" + p_strOrderId, e);
                    return;
                }
            }
        });
    }

    public void onOrderInValid(final String p_strOrderId) {

        LogUtil.d(TAG, "----- onOrderInValid -----");

        AnalyticsHelper.onOrderVerifyError();

        // An invalid order is consumed without delivery, so it never enters the delivered set and
        // the retry chain never picks it up.
        m_oActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    sendConsumePurchase(p_strOrderId);
                } catch (Throwable e) {
                    LogUtil.e(TAG, "There is a problem when comsume purchase" + p_strOrderId, e);
                    return;
                }
            }
        });
    }

    public void deliveryOrder(String p_strOrderId) {

        LogUtil.d(TAG, "----- deliveryOrder -----");
        // Needs the purchase to be in the unconsumed queue; an order ID that was never queued, or
        // was already consumed, is not delivered.
        final Purchase purchase = getPurchaseByOrderId(p_strOrderId);
        if (purchase == null) {
            LogUtil.w(TAG, "There is a problem on delivery " + p_strOrderId);
            return;
        }

        // Keeps repeated verdicts and re-queried purchases from granting the same order twice.
        if (m_setDeliveredOrderID.contains(p_strOrderId)) {
            LogUtil.i(TAG, "The order has delivery!");
            return;
        }

        // "order" is the purchase's original JSON nested as an object, not as a quoted string. The
        // result looks like {"pid":"com.norvolio.bubblejourney.gems.10",
        // "pld":"...","order":{...}}.
        final String params =
                "{\"pid\":\"" + purchase.getSku()                 + "\", " +
                 "\"pld\":\"" + purchase.getDeveloperPayload()    + "\"," +
                "\"order\":" + purchase.getOriginalJson() + "}";

        // The Lua call has to run on the GL thread; it is queued there, while the delivered record
        // below is saved at once.
        m_oActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "-----callLua onIAPPurchaseSuccessWithAndroid Begin -----param = " + params);
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onIAPPurchaseSuccessWithAndroid", params);
                LogUtil.d(TAG, "-----callLua onIAPPurchaseSuccessWithAndroid end -----");
            }
        });

        // Saves the delivered set immediately, so a restart after this point treats the order as
        // delivered.
        updateDeliveryRecordList(p_strOrderId);
    }

    /************************************************************
     *
     *                      Consume Purchase
     *
     *************************************************************/
    /**
    * consume the pending purchase of an order
    * @param p_strOrderId the order id
    */
    public void sendConsumePurchase(String p_strOrderId) {

        // The order must still be queued; once onConsumSuccess has removed it, another consume
        // call only logs a warning.
        final Purchase orderPurchase = getPurchaseByOrderId(p_strOrderId);
        if (orderPurchase == null) {
            LogUtil.w(TAG, "The purchase is null which order is " + p_strOrderId);
            return;
        }

        mHelper.consumeAsync(orderPurchase, new IabHelper.OnConsumeFinishedListener() {
            public void onConsumeFinished(Purchase purchase, IabResult result) {

                LogUtil.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

                if (result.isFailure()) {
                    // Callbacks go through the singleton and pass the queued purchase, not the one
                    // the helper returned.
                    s_Instance.onConsumFailed(orderPurchase);
                    return;
                }
                s_Instance.onConsumSuccess(orderPurchase);
            }
        });
    }

    public void onConsumFailed(final Purchase p_oPurhcase) {
        LogUtil.w(TAG, "There is a problem when comsum purchase" + p_oPurhcase);
        // A failure also moves on to the first delivered order not yet consumed, which can be this
        // same order again.
        sendComsumeMsgForDeliveryOrder();
    }

    public void onConsumSuccess(Purchase purchase) {
        LogUtil.i(TAG, "It is successful on comsume purchase" + purchase.getOrderId());

        // The consumed ID is saved before the purchase leaves the queue.
        updateConsumeRecordList(purchase.getOrderId());

        for (int i = 0; i < m_vecUncomsumePurchase.size(); i++) {
            Purchase purchaseToRemove = m_vecUncomsumePurchase.get(i);
            if (purchaseToRemove != null) {
                if (purchaseToRemove.getOrderId().equals(purchase.getOrderId())) {
                    // Only the first entry with a matching order ID is removed; a duplicate entry
                    // for that order stays queued.
                    m_vecUncomsumePurchase.remove(i);
                    break;
                }
            }
        }

        // Each successful consume starts the next pending one, which chains through all delivered
        // but unconsumed orders.
        sendComsumeMsgForDeliveryOrder();
    }

    public void sendComsumeMsgForDeliveryOrder() {
        LogUtil.d(TAG, "sendComsumeMsgForDeliveryOrder");
        // Finds the first delivered order not in the consumed set, posts its consume, and breaks,
        // so only one consume is in flight at a time; the chain goes on from that consume's
        // callback.
        for (final String strOrderId : m_setDeliveredOrderID) {
            LogUtil.d(TAG, strOrderId);
            if (!m_setConsumeOrderID.contains(strOrderId)) {
                LogUtil.d(TAG, "consume" + strOrderId);
                m_oActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            sendConsumePurchase(strOrderId);
                        } catch (Throwable e) {
                            LogUtil.e(TAG, "There is a problem when comsume purchase" + strOrderId, e);
                            return;
                        }
                    }
                });
                break;
            }
        }
    }


    /************************************************************
     *
     *                      Helper
     *
     *************************************************************/
    private void updateDeliveryRecordList(String p_strOrderId) {

        // A null or empty ID is not added, but the current set is still rewritten.
        if (p_strOrderId != null && !p_strOrderId.isEmpty()) {
            if (!m_setDeliveredOrderID.contains(p_strOrderId)) {
                  m_setDeliveredOrderID.add(p_strOrderId);
            }
        }

        // Every call rewrites the whole set rather than appending one entry.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            editor.putStringSet(KEY_DELIVERED_ORDER_SET, m_setDeliveredOrderID);
        } else {
            editor.putInt(KEY_DELIVERED_ORDER_COUNT, m_setDeliveredOrderID.size());
            int i = 0;
            // The index order follows HashSet iteration, so it does not match the order of
            // delivery; only the set of IDs matters.
            for (String strOrderId : m_setDeliveredOrderID) {
                editor.putString(String.format(KEY_DELIVERED_ORDER_ID_FORMAT, i), strOrderId);
                i++;
            }
        }

        // commit writes synchronously, so the record is on disk before the method returns.
        editor.commit();
    }

    private void updateConsumeRecordList(String p_strOrderId) {

        if (p_strOrderId != null && !p_strOrderId.isEmpty()) {
            if (!m_setConsumeOrderID.contains(p_strOrderId)) {
                  m_setConsumeOrderID.add(p_strOrderId);
            }
        }

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Same layout rules as updateDeliveryRecordList, using the consume keys.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            editor.putStringSet(KEY_COMSUME_ORDER_SET, m_setConsumeOrderID);
        } else {
            editor.putInt(KEY_COMSUME_ORDER_COUNT, m_setConsumeOrderID.size());
            int i = 0;
            for (String strOrderId : m_setConsumeOrderID) {
                editor.putString(String.format(KEY_DELIVERED_ORDER_ID_FORMAT, i), strOrderId);
                i++;
            }
        }

        editor.commit();
    }

    /**
     * Linear scan of the queue that returns the first purchase whose order ID matches, or null if
     * none does.
     */
    public Purchase getPurchaseByOrderId(String p_strOrderId) {
        for (Purchase purchase : m_vecUncomsumePurchase) {
            if (purchase != null) {
                if (purchase.getOrderId().equals(p_strOrderId)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    /**
     * 不需验证开发者传递的字段
     * @param purchase
     */
    public boolean verifyDeveloperPayload(Purchase purchase) {
        // Accepts every purchase without checking its payload.
        return true;
    }

    /**
     * Formats the gems-received tip with the given count and shows it from the UI thread.
     */
    public void showAddDiamondMsg(final String p_strGemCount) {
        m_oActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Resources res = m_oActivity.getResources();
                // The count is substituted as a string into the resource's format placeholder, for
                // example "120" for the 120-gem pack.
                AppActivity.showMessage(String.format(res.getString(R.string.tips_get_gems), p_strGemCount));
            }
        });
    }
}
