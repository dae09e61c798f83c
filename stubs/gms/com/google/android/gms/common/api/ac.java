// Stand-in for Google Play services' ApiMethodImpl, as com.google.android.gms.common.api.ac, named
// by GoogleApiClient and extended by plus/i.java; only the constructor i calls. No job reaches it.
package com.google.android.gms.common.api;

public abstract class ac<R extends Result, A> {
    protected ac(j<A> clientKey, GoogleApiClient apiClient) {
    }
}
