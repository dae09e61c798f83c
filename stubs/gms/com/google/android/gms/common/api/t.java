// Stand-in for Google Play services' GoogleApiClient.OnConnectionFailedListener under its
// obfuscated name com.google.android.gms.common.api.t, named by the first commit's p.java and
// plus/f.java.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface t {
    void onConnectionFailed(ConnectionResult result);
}
