/* Stand-in for Facebook Audience Network's Ad (stubs/: ad services are not rebuilt). */
package com.facebook.ads;

/** Any Audience Network ad, as the listeners receive it. */
public interface Ad {
}
