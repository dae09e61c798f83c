// Stand-in for the Facebook SDK's com.facebook.AccessToken (not served by any registry here). There
// is no current token until a test sets one with setCurrentAccessToken.
package com.facebook;

import java.util.Date;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final Date expires;

    public AccessToken(String token, Date expires) {
        this.token = token;
        this.expires = expires;
    }

    /**
     * Only what setCurrentAccessToken set; the SDK also restores a previously cached token.
     */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Also for tests: the token a login then succeeds with; null logs out. */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
