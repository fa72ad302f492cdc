/*
 * Stand-in for the Facebook SDK's Sharer (stubs/: the sharing service is not rebuilt).
 */
package com.facebook.share;

public interface Sharer {

    /** What a successful share hands back. */
    class Result {
    }
}
