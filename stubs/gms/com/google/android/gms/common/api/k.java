// Stand-in for Google Play services' Api.ClientBuilder under its obfuscated name
// com.google.android.gms.common.api.k, as the first commit's plus/f.java implements it.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

public interface k<C, O> {
    C a(Context context, Looper looper, com.google.android.gms.common.internal.m clientSettings, O options,
        GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener);

    int a();
}
