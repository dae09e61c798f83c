// Stand-in for Google Play services' PendingResult under its obfuscated name
// com.google.android.gms.common.api.w (named by the first commit's plus/c.java).
package com.google.android.gms.common.api;

public interface w<R extends z> {
    /** setResultCallback(ResultCallback) */
    void a(aa<R> callback);
}
