/*
 * Static entry points that pass billing requests to the GPlayPayDelegate singleton and send store
 * and purchase results back to Lua. The outbound calls (product demand, inventory query, purchase)
 * and the inbound verification outcomes are all relayed to matching delegate methods, and each
 * relay catches any Throwable and only logs it. Results flow the other way when
 * updateGameStoreData or onPurchaseFailure posts a Lua global call onto the Cocos2d-x GL thread.
 * The only state this class holds is the lazily created instance returned by getInstance.
 */
package com.norvolio.pay;

import com.norvolio.util.LogUtil;

import java.security.SecureRandom;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.util.SkuDetails;

public class GPlayPayHelper {

    private static final String TAG = GPlayPayHelper.class.getName();
    private static GPlayPayHelper sInstance;

    /**
     * Creates the instance on the first call and returns that same one on every later call,
     * without locking.
     */
    public static GPlayPayHelper getInstance() {
        if (sInstance == null) {
            sInstance = new GPlayPayHelper();
        }
        return sInstance;
    }

    public static void addProductDemand(String sid) {
        LogUtil.i(TAG, "------------- addProductDemand ------------- " + sid);
        // Any Throwable from the delegate, Errors included, is logged and swallowed, so the caller
        // gets no sign that the request failed.
        try {
            GPlayPayDelegate.getInstance().addProductDemand(sid);
        } catch (Throwable e) {
            LogUtil.e(TAG, "There is a problem on query", e);
        }
    }

    public static void requestProduct() {
        LogUtil.i(TAG, "------------- requestProduct ------------- ");
        try {
            // Starts the same inventory query as queryPurchase; only the log line differs.
            GPlayPayDelegate.getInstance().startQueryInventory();
        } catch (Throwable e) {
            LogUtil.e(TAG, "There is a problem on query", e);
        }
    }

    public static void purchaseProduct(final String sid) {
        LogUtil.i(TAG, "------------- purchaseProduct ------------- " + sid);

        // Each purchase gets a fresh ten-digit payload; the two-argument overload below lets the
        // caller supply its own instead.
        final String pld = randomPld();
        LogUtil.d(TAG, "purchaseProduct sku: " + sid + ", pld: " + pld);
        try {
            GPlayPayDelegate.getInstance().startPurchaseRequest(sid, pld);
        } catch (Throwable e) {
            LogUtil.e(TAG, "There is a problem on order valid", e);
        }
    }

    public void updateGameStoreData(Cocos2dxActivity activity, List<SkuDetails> skuDetails) {
        // Read later by the posted Runnable on the GL thread, after this method has returned.
        final StringBuffer sb = new StringBuffer();
        sb.append('[');
        for (SkuDetails skuDetail: skuDetails) {
            sb.append(skuDetail.getJson());
            sb.append(',');
        }
        // Drops the trailing comma. For two items the buffer goes from "[a,b," to "[a,b]". An
        // empty list leaves only '[' (length 1), so nothing is removed and the result is "[]".
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append(']');
        LogUtil.i(TAG, "All SkuDetails:" + sb.toString());

        // The Lua call has to run on the GL thread, so it is posted there rather than made here.
        // Lua receives the whole array as one string.
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onIAPQuerySuccessWithAndroid", sb.toString());
            }
        });
    }

    public static void queryPurchase() {
        try {
            GPlayPayDelegate.getInstance().startQueryInventory();
        } catch (Throwable e) {
            LogUtil.e(TAG, "There is a problem on query", e);
        }
    }

    public static void purchaseProduct(final String sid, final String pld) {
        LogUtil.d(TAG, "purchaseProduct sku: " + sid + ", pld: " + pld);
        try {
            GPlayPayDelegate.getInstance().startPurchaseRequest(sid, pld);
        } catch (Throwable e) {
            LogUtil.e(TAG, "There is a problem on order valid", e);
        }
    }

    public static void onPurchaseFailure() {
        // Reaches the activity through AppActivity.getInstance and passes Lua an empty string.
        // Unlike the relays, nothing here catches exceptions.
        AppActivity.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onIAPPurchaseFailureWithAndroid", "");
            }
        });
    }

    /**
     * Declared native, so calling it needs a registered JNI implementation; without one it throws
     * UnsatisfiedLinkError.
     */
    public static native void nativeVerifyOrder(String orderData, String signature);

    /**
     * The order callbacks below only log the order string and pass it unchanged to the delegate
     * method of the same name.
     */
    public static void onOrderValid(String orders) {
        LogUtil.d(TAG, "The Order is valid Order" + orders);
        try {
            GPlayPayDelegate.getInstance().onOrderValid(orders);
        } catch (Throwable e) {
            LogUtil.e(TAG, "There is a problem on order valid", e);
        }
    }

    public static void onOrderRepeat(String orders) {
        LogUtil.d(TAG, "The Order is Repeat Order" + orders);
        try {
            GPlayPayDelegate.getInstance().onOrderRepeat(orders);
        } catch (Throwable e) {
            LogUtil.e(TAG, "There is a problem on order repeat", e);
        }
    }

    public static void onOrderInValid(String orders) {
        LogUtil.d(TAG, "The Order is invalid Order" + orders);
        try {
            GPlayPayDelegate.getInstance().onOrderInValid(orders);
        } catch (Throwable e) {
            LogUtil.e(TAG, "There is a problem on order invalid", e);
        }
    }

    public static void doExceptionHandingOnVerifyOrder(String orders) {
        LogUtil.d(TAG, "The Order is invalid Order" + orders);
        try {
            GPlayPayDelegate.getInstance().doExceptionHandingOnVerifyOrder(orders);
        } catch (Throwable e) {
            LogUtil.e(TAG, "There is a problem on order invalid", e);
        }
    }

    public static void showAddDiamondMsg(String msg) {
        LogUtil.d(TAG, "Show add Diamond msg count = " + msg);
        try {
            GPlayPayDelegate.getInstance().showAddDiamondMsg(msg);
        } catch (Throwable e) {
            LogUtil.e(TAG, "There is a problem on order invalid", e);
        }
    }

    /**
     * Each of the ten nextInt(10) calls appends one digit from 0 to 9. The result is therefore
     * always ten characters long and may begin with zero, e.g. "0472918365".
     */
    public static String randomPld() {
        String pld = "";
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 10; i++) {
            pld += random.nextInt(10);
        }
        return pld;
    }
}
