// Stand-in for Google Play services' Plus client, as com.google.android.gms.plus.internal.k, named
// by plus/f.java and plus/i.java; only the constructor f calls. No job reaches it.
package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.m;

public class k {
    public k(Context context, Looper looper, m clientSettings, PlusSession session,
             GoogleApiClient.ConnectionCallbacks connectionCallbacks,
             GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
    }
}
