// Stand-in for Google Play services' GoogleApiClient.ConnectionCallbacks under its obfuscated name
// com.google.android.gms.common.api.r, named by the first commit's p.java and plus/f.java.
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface r {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}
