/*
 * Stand-in for the Facebook SDK's AccessToken (stubs/: the sign-in service is not rebuilt).
 * Holds the current token. Setting a different one is announced as the SDK's local broadcast is:
 * later, on the main thread, to the trackers that tracked at the change and still do.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final Date expires;

    public AccessToken(String token, String userId, Collection<String> permissions, Date expires) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<String>(permissions));
        this.expires = expires;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public Date getExpires() {
        return expires;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Trackers hear of a change only: setting the current token again tells no one. */
    public static void setCurrentAccessToken(final AccessToken token) {
        final AccessToken old = current;
        if (old == token) {
            return;
        }
        current = token;
        final List<AccessTokenTracker> trackers = new ArrayList<AccessTokenTracker>(AccessTokenTracker.live);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (AccessTokenTracker tracker : trackers) {
                    if (AccessTokenTracker.live.contains(tracker)) {
                        tracker.onCurrentAccessTokenChanged(old, token);
                    }
                }
            }
        });
    }

    /** There is no server to refresh from: the current token is kept as it is. */
    public static void refreshCurrentAccessTokenAsync() {
    }
}
