/*
 * Stand-in for the Facebook SDK's share models' common base (stubs/: the sharing service is not
 * rebuilt). Every model keeps what its builder set in one sorted map; toString lists it, e.g.
 * "ShareLinkContent{contentTitle=..., contentUrl=...}".
 */
package com.facebook.share.model;

import java.util.Map;
import java.util.TreeMap;

public abstract class ShareContent {

    final Map<String, Object> fields = new TreeMap<String, Object>();

    @Override
    public String toString() {
        return getClass().getSimpleName() + fields;
    }
}
