/*
 * Stand-in for the Facebook SDK's ProfileTracker (stubs/: the sign-in service is not rebuilt).
 * Tracks from construction until stopTracking(); Profile.setCurrentProfile calls it.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {

    static final List<ProfileTracker> live = new ArrayList<ProfileTracker>();

    public ProfileTracker() {
        live.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile newProfile);

    public void stopTracking() {
        live.remove(this);
    }
}
