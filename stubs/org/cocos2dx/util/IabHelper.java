/*
 * Stand-in for the Google Play in-app billing helper's IabHelper (stubs/: billing services are not
 * rebuilt). Setup succeeds; a query answers the asked ids found in store_catalog.json (beside this
 * class) and the owned purchases; a purchase answers unpaid unless test code has set sPaid, and a
 * paid one stays owned until consumed. Owned purchases (the store account) are kept in the
 * "IabStandInStore" preferences file. Every answer is posted to the main looper.
 */
package org.cocos2dx.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    // Only test code sets this (by reflection): true makes purchases paid.
    private static boolean sPaid = false;

    private static final String KEY_OWNED = "owned";
    private static final String KEY_ORDER_COUNT = "orderCount";

    private final SharedPreferences mStore;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDisposed = false;

    public IabHelper(Context ctx, String base64PublicKey) {
        mStore = ctx.getSharedPreferences("IabStandInStore", Context.MODE_PRIVATE);
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        mHandler.post(new Runnable() {
            public void run() {
                listener.onIabSetupFinished(new IabResult(0, "Setup successful"));
            }
        });
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
            final QueryInventoryFinishedListener listener) {
        checkNotDisposed();
        final Inventory inv;
        // The catalog is read and the inventory is built on the calling thread, before the answer
        // is posted; the real helper runs the query on a background thread.
        try (InputStream in = IabHelper.class.getResourceAsStream("store_catalog.json")) {
            List<SkuDetails> details = new ArrayList<SkuDetails>();
            if (querySkuDetails) {
                JSONArray catalog = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (String sku : moreSkus) {
                    for (int i = 0; i < catalog.length(); i++) {
                        JSONObject item = catalog.getJSONObject(i);
                        if (item.getString("productId").equals(sku)) {
                            details.add(new SkuDetails(item.toString()));
                        }
                    }
                }
            }
            inv = new Inventory(details, loadOwned());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
        mHandler.post(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful"), inv);
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
            final OnIabPurchaseFinishedListener listener, String extraData) {
        checkNotDisposed();
        if (!sPaid) {
            mHandler.post(new Runnable() {
                public void run() {
                    listener.onIabPurchaseFinished(new IabResult(1, "Purchase not paid"), null);
                }
            });
            return;
        }
        final Purchase purchase;
        try {
            int count = mStore.getInt(KEY_ORDER_COUNT, 0) + 1;
            JSONObject o = new JSONObject();
            o.put("orderId", String.format(Locale.US, "GPA.0000-0000-0000-%05d", count));
            o.put("packageName", act.getPackageName());
            o.put("productId", sku);
            o.put("purchaseTime", System.currentTimeMillis());
            o.put("purchaseState", 0);
            o.put("developerPayload", extraData);
            o.put("purchaseToken", UUID.randomUUID().toString());
            purchase = new Purchase(o.toString(), sign(o.toString()));
            List<Purchase> owned = loadOwned();
            owned.add(purchase);
            mStore.edit().putInt(KEY_ORDER_COUNT, count).putString(KEY_OWNED, toJson(owned)).commit();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mHandler.post(new Runnable() {
            public void run() {
                listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
            }
        });
    }

    /** The stand-in opens no purchase screen, so no activity result is its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkNotDisposed();
        IabResult result = new IabResult(8, "Item not owned");
        try {
            List<Purchase> owned = loadOwned();
            for (int i = 0; i < owned.size(); i++) {
                if (owned.get(i).getToken().equals(purchase.getToken())) {
                    owned.remove(i);
                    mStore.edit().putString(KEY_OWNED, toJson(owned)).commit();
                    result = new IabResult(0, "Successful consume of sku " + purchase.getSku());
                    break;
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final IabResult answer = result;
        mHandler.post(new Runnable() {
            public void run() {
                listener.onConsumeFinished(purchase, answer);
            }
        });
    }

    /**
     * This only sets the flag, so later calls throw; the real helper also unbinds from the billing
     * service.
     */
    public void dispose() {
        mDisposed = true;
    }

    private void checkNotDisposed() {
        if (mDisposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    private List<Purchase> loadOwned() throws JSONException {
        JSONArray stored = new JSONArray(mStore.getString(KEY_OWNED, "[]"));
        List<Purchase> owned = new ArrayList<Purchase>();
        for (int i = 0; i < stored.length(); i++) {
            owned.add(new Purchase(stored.getString(i), sign(stored.getString(i))));
        }
        return owned;
    }

    private static String toJson(List<Purchase> purchases) {
        JSONArray a = new JSONArray();
        for (Purchase p : purchases) {
            a.put(p.getOriginalJson());
        }
        return a.toString();
    }

    /** The store's signature, here a base64 SHA-256 digest of the purchase JSON. */
    private static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
