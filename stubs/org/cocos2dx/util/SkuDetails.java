/*
 * Stand-in for the Google Play in-app billing helper's SkuDetails (stubs/: billing services are
 * not rebuilt). Holds one store item's JSON text from the stand-in's store catalog.
 */
package org.cocos2dx.util;

public class SkuDetails {

    private final String mJson;

    public SkuDetails(String json) {
        mJson = json;
    }

    public String getJson() {
        return mJson;
    }
}
