// Stand-in for Google Play services' ResultCallback under its obfuscated name
// com.google.android.gms.common.api.aa, as the app implements it.
package com.google.android.gms.common.api;

public interface aa<R extends z> {
    /** onResult(R) */
    void a(R result);
}
