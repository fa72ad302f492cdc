/*
 * Stand-in for the Facebook SDK's AccessTokenTracker (stubs/: the sign-in service is not rebuilt).
 * Tracks from construction until stopTracking(); AccessToken.setCurrentAccessToken tells it.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {

    static final List<AccessTokenTracker> live = new ArrayList<AccessTokenTracker>();

    public AccessTokenTracker() {
        live.add(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldToken, AccessToken newToken);

    public void stopTracking() {
        live.remove(this);
    }
}
