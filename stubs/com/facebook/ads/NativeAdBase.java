/* Stand-in for Facebook Audience Network's NativeAdBase (stubs/: ad services are not rebuilt). */
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {

    /** Which media a load caches ahead; the placeholder ads here have none. */
    public enum MediaCacheFlag {
        ALL
    }
}
