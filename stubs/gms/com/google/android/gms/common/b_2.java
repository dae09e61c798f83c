// Stand-in for Google Play services' error helper, as com.google.android.gms.common.b_2, named by
// common/api/bj.java; only the members bj calls.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

public final class b_2 {
    private b_2() {
    }

    /** isUserRecoverableError(int) */
    public static boolean b(int errorCode) {
        return GooglePlayServicesUtil.isUserRecoverableError(errorCode);
    }

    /** showErrorDialogFragment(int, Activity, Fragment, int, OnCancelListener) */
    public static boolean a(int errorCode, Activity activity, Fragment fragment, int requestCode,
                            DialogInterface.OnCancelListener cancelListener) {
        GooglePlayServicesUtil.getErrorDialog(errorCode, activity, requestCode, cancelListener).show();
        return true;
    }
}
