// Stand-in for Google Play services' error-resolution fragment, as
// com.google.android.gms.common.api.bf, named by bj.java; only the members bj uses. No job reaches
// it.
package com.google.android.gms.common.api;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.google.android.gms.common.ConnectionResult;

abstract class bf extends Fragment implements DialogInterface.OnCancelListener {
    abstract void a();

    abstract void b(int requestId, ConnectionResult result);
}
