// Stand-in for Google Play services' Api.ClientBuilder, as com.google.android.gms.common.api.k,
// which plus/f.java implements.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

public interface k<C, O> {
    C a(Context context, Looper looper, com.google.android.gms.common.internal.m clientSettings, O options,
        GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener);

    int a();
}
