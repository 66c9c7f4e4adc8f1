/*
 * Stand-in for the Facebook SDK: the token a login gives the local user of this device, holding
 * that user's id. The last login's token is the current one.
 */
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
