/*
 * Stand-in for the Google Play in-app billing helper's Inventory (stubs/: billing services are not
 * rebuilt). The SKU details and owned purchases that one inventory query found.
 */
package org.cocos2dx.util;

import java.util.List;

public class Inventory {

    private final List<SkuDetails> mSkuDetails;
    private final List<Purchase> mPurchases;

    public Inventory(List<SkuDetails> skuDetails, List<Purchase> purchases) {
        mSkuDetails = skuDetails;
        mPurchases = purchases;
    }

    public List<SkuDetails> getAllSkuDetails() {
        return mSkuDetails;
    }

    public List<Purchase> getAllPurchases() {
        return mPurchases;
    }
}
