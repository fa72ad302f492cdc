/*
 * Stand-in for the Facebook SDK's CallbackManager (stubs/: the sign-in service is not rebuilt).
 * The activity hands it its results; the screens that asked (by request code) handle them.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Returns whether a registered screen took the result. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
