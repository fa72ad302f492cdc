/*
 * Drives the billing bridge end to end: each test calls static GPlayPayHelper entry points, drains
 * the main looper with idle(), then reads what reached Lua by filtering the bridge log by call
 * prefix. The purchase outcome is steered by setting IabHelper's static sPaid flag through
 * reflection. Delivered and consumed order ids are read from the DeliveredOrderList preferences,
 * which outlive a restart within one test, while start() clears the log, so counts taken after a
 * restart begin at zero.
 */
package com.norvolio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.cocos2dx.lua.GameTestCase;
import org.cocos2dx.util.IabHelper;
import org.cocos2dx.util.IabResult;
import org.cocos2dx.util.SkuDetails;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/** Jobs 15 to 17: products, purchases and the verdicts of the native side. */
public class BillingTest extends GameTestCase {

    /**
     * Each prefix runs up to and including the space before the argument, so what lua(prefix)
     * returns is exactly the JSON or empty string handed to Lua.
     */
    private static final String QUERY = "callLuaGlobalFunctionWithString onIAPQuerySuccessWithAndroid ";
    private static final String SUCCESS = "callLuaGlobalFunctionWithString onIAPPurchaseSuccessWithAndroid ";
    private static final String FAILURE = "callLuaGlobalFunctionWithString onIAPPurchaseFailureWithAndroid ";
    private static final String GEMS = "com.norvolio.bubblejourney.gems.120";

    /** The store stand-in answers unpaid; only test code switches it to paid. */
    private static void paid(boolean paid) throws Exception {
        // sPaid is static and not public, so it is reached with setAccessible and set with a null
        // receiver.
        Field field = IabHelper.class.getDeclaredField("sPaid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
    }

    /**
     * Resets the flag after each test so a paid purchase never carries into the next test's unpaid
     * default.
     */
    @After
    public void unpaid() throws Exception {
        paid(false);
    }

    /**
     * Keeps matching calls in log order and strips the prefix, so get(0) is the argument of the
     * first matching call.
     */
    private static List<String> lua(String prefix) {
        List<String> values = new ArrayList<String>();
        for (String call : lua()) {
            if (call.startsWith(prefix)) {
                values.add(call.substring(prefix.length()));
            }
        }
        return values;
    }

    private Set<String> orders(String key) {
        SharedPreferences prefs = activity.getSharedPreferences("DeliveredOrderList", Context.MODE_PRIVATE);
        // An absent key yields an empty set, so contains and size checks work before any order was
        // stored.
        return prefs.getStringSet(key, Collections.<String>emptySet());
    }

    @Test
    public void productQueryGivesLuaTheCatalogDetailsOfTheAskedIds() throws Exception {
        // The extra id is asked for alongside the catalog, yet the reply holds 7 products, the
        // first being the 10-gem one with a price.
        GPlayPayHelper.addProductDemand("com.norvolio.bubblejourney.gems.unknown");
        GPlayPayHelper.requestProduct();
        idle();
        JSONArray products = new JSONArray(lua(QUERY).get(0));
        assertEquals(7, products.length());
        assertEquals("com.norvolio.bubblejourney.gems.10", products.getJSONObject(0).getString("productId"));
        assertTrue(products.getJSONObject(0).has("price"));

        // queryPurchase adds a second query callback, and an empty detail list reaches Lua as the
        // literal [].
        GPlayPayHelper.queryPurchase();
        idle();
        assertEquals(2, lua(QUERY).size());
        GPlayPayHelper.getInstance().updateGameStoreData(activity, Collections.<SkuDetails>emptyList());
        idle();
        assertEquals("[]", lua(QUERY).get(2));
    }

    @Test
    public void unpaidPurchaseFailsToLuaAndLogsTheFailure() {
        GPlayPayHelper.purchaseProduct(GEMS);
        idle();
        // An unpaid purchase reaches Lua as exactly one failure call with an empty argument and no
        // success call.
        assertEquals(Collections.singletonList(""), lua(FAILURE));
        assertTrue(lua(SUCCESS).isEmpty());
        String events = String.valueOf(logs("AppEventsLogger"));
        assertTrue(events, events.contains("fb_mobile_initiated_checkout {Product_Name=" + GEMS));
        assertTrue(events, events.contains("ae_purchase_complete {Product_Name=" + GEMS)
                && events.contains("Purchase_Result=Fail"));
    }

    @Test
    public void paidPurchaseIsVerifiedDeliveredOnceConsumedAndRemembered() throws Exception {
        paid(true);
        GPlayPayHelper.purchaseProduct(GEMS);
        idle();
        JSONObject delivered = new JSONObject(lua(SUCCESS).get(0));
        assertEquals(GEMS, delivered.getString("pid"));
        // Without a payload argument pld is ten digits, and the order Lua receives equals the one
        // sent for native verification.
        assertTrue(delivered.getString("pld").matches("[0-9]{10}"));
        String orderId = delivered.getJSONObject("order").getString("orderId");
        assertEquals(delivered.getJSONObject("order").toString(), new JSONObject(lua("callLuaGlobalFunctionWithString nativeVerifyOrder ").get(0)).toString());
        assertTrue(orders("Key_Delivered_Order_Set").contains(orderId));
        assertTrue(orders("Key_Comsume_Order_Set").contains(orderId));
        assertTrue(String.valueOf(logs("AppEventsLogger")).contains("Verify_Result=Valid"));

        GPlayPayHelper.purchaseProduct(GEMS, "level-12");
        idle();
        assertEquals(2, lua(SUCCESS).size());
        assertEquals("level-12", new JSONObject(lua(SUCCESS).get(1)).getString("pld"));

        // Preferences survive the restart, so the query after it must not redeliver either
        // consumed order: one query call, no success, two consumed ids.
        start(new Intent(Intent.ACTION_MAIN));
        GPlayPayHelper.queryPurchase();
        idle();
        assertEquals(1, lua(QUERY).size());
        assertTrue(lua(SUCCESS).isEmpty());
        assertEquals(2, orders("Key_Comsume_Order_Set").size());
        assertTrue(orders("Key_Delivered_Order_Set").contains(orderId));
    }

    @Test
    public void repeatVerdictsWhileThePurchaseIsPendingDeliverOnlyOnce() throws Exception {
        paid(true);
        GPlayPayHelper.purchaseProduct(GEMS, "pld");
        // Running a single looper task starts the purchase without finishing it, so verification
        // has not reached Lua and the purchase is still pending under its order id.
        shadowOf(activity.getMainLooper()).runOneTask();
        assertTrue(lua("callLuaGlobalFunctionWithString nativeVerifyOrder ").isEmpty());
        String orderId = pendingOrderId();
        assertEquals(GEMS, GPlayPayDelegate.getInstance().getPurchaseByOrderId(orderId).getSku());

        // Two repeat verdicts deliver once and drop the pending entry; later invalid and valid
        // verdicts for that id add no delivery.
        GPlayPayHelper.onOrderRepeat(orderId);
        GPlayPayHelper.onOrderRepeat(orderId);
        idle();
        assertEquals(1, lua(SUCCESS).size());
        assertEquals(null, GPlayPayDelegate.getInstance().getPurchaseByOrderId(orderId));
        assertTrue(orders("Key_Comsume_Order_Set").contains(orderId));

        GPlayPayHelper.onOrderInValid(orderId);
        GPlayPayHelper.onOrderValid(orderId);
        idle();
        assertEquals(1, lua(SUCCESS).size());
        String events = String.valueOf(logs("AppEventsLogger"));
        assertTrue(events, events.contains("Verify_Result=Repeat") && events.contains("Delivery_Product=False"));
    }

    /** The order sent for verification, from the delegate's log: "verifyOrder JSON sign = ...". */
    private static String pendingOrderId() throws Exception {
        // Parses the JSON between the prefix and " sign = " on the first matching delegate line;
        // get() throws if no such line was logged.
        String line = logs(GPlayPayDelegate.TAG).stream().filter(l -> l.startsWith("verifyOrder ")).findFirst().get();
        return new JSONObject(line.substring("verifyOrder ".length(), line.indexOf(" sign = "))).getString("orderId");
    }

    @Test
    public void verifyErrorsToastAndGemsShowADialog() {
        GPlayPayHelper.doExceptionHandingOnVerifyOrder("GPA.1");
        idle();
        assertEquals("Google Play is not available now. Please try again later.", ShadowToast.getTextOfLatestToast());

        // The amount string goes into the message, so 50 gives "You got 50 gems!".
        GPlayPayHelper.showAddDiamondMsg("50");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You got 50 gems!", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void withoutBillingAPurchaseToastsAndFails() {
        // A failed setup (response code 3) makes later purchases toast and fail with an empty
        // argument, and a product request then sends no query to Lua.
        GPlayPayDelegate.getInstance().onSetupGPlayPayFailed(new IabResult(3, "Billing unavailable"));
        GPlayPayHelper.purchaseProduct(GEMS);
        idle();
        assertEquals("Google Play is not available now. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(""), lua(FAILURE));
        GPlayPayHelper.requestProduct();
        idle();
        assertTrue(lua(QUERY).isEmpty());
    }
}
