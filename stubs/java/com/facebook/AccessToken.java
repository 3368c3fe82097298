// Stand-in for the Facebook SDK's AccessToken (a sign-in service that can't be had here): the token
// a login gives, for the user it names; the current one is dropped at logout.
package com.facebook;

import java.util.Collections;
import java.util.Set;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, Set<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(permissions);
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * The token is kept only in memory here, where the SDK also saves it across restarts.
     */
    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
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
}
