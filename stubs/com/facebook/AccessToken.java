/*
 * Stand-in for the Facebook SDK's AccessToken (stubs/: the sign-in service is not rebuilt).
 * Holds the current token; setting a different one tells every live AccessTokenTracker.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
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
    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        if (old == token) {
            return;
        }
        current = token;
        for (AccessTokenTracker tracker : new ArrayList<AccessTokenTracker>(AccessTokenTracker.live)) {
            tracker.onCurrentAccessTokenChanged(old, token);
        }
    }

    /** There is no server to refresh from: the current token is kept as it is. */
    public static void refreshCurrentAccessTokenAsync() {
    }
}
