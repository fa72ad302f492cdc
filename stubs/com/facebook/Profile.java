/*
 * Stand-in for the Facebook SDK's Profile (stubs/: the sign-in service is not rebuilt).
 * Sign-in sets the current profile and logOut clears it; live ProfileTrackers hear of a change.
 */
package com.facebook;

import java.util.ArrayList;

public final class Profile {

    private static Profile current;

    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        if (old == profile) {
            return;
        }
        current = profile;
        for (ProfileTracker tracker : new ArrayList<ProfileTracker>(ProfileTracker.live)) {
            tracker.onCurrentProfileChanged(old, profile);
        }
    }
}
