// Stand-in for Google Play services' com.google.android.gms.common.api.Status, with the obfuscated
// member name the app calls (f() is getStatusCode(), 0 for success).
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int f() {
        return statusCode;
    }
}
