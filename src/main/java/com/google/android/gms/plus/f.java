package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.PlusSession;

final class f implements com.google.android.gms.common.api.k<com.google.android.gms.plus.internal.k, Plus.PlusOptions> {
    @Override
    public com.google.android.gms.plus.internal.k a(Context context, Looper looper, com.google.android.gms.common.internal.m clientSettings, Plus.PlusOptions plusOptions, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // Null options fall back to new options, so plusOptions.visibleActivities below is never
        // dereferenced on null.
        if (plusOptions == null) {
            plusOptions = new Plus.PlusOptions();
        }
        // The package name fills two argument slots. The second String array is always empty, and
        // plusOptions.visibleActivities is passed as an array.
        return new com.google.android.gms.plus.internal.k(context, looper, clientSettings, new PlusSession(clientSettings.b(), com.google.android.gms.internal.q.a(clientSettings.e()), plusOptions.visibleActivities.toArray(new String[0]), new String[0], context.getPackageName(), context.getPackageName(), null, new PlusCommonExtras()), connectionCallbacks, connectionFailedListener);
    }

    @Override
    public int a() {
        return 2;
    }
}
