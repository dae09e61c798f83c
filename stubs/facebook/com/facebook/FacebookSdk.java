// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (not served by any registry here).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    /** The stand-in needs no setup. */
    public static void sdkInitialize(Context context) {
    }
}
