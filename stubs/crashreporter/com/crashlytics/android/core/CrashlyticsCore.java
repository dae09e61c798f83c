// Stand-in for the Crashlytics (Fabric) core kit, not served by any registry here: it logs the
// exceptions it is given.
package com.crashlytics.android.core;

import android.util.Log;

public final class CrashlyticsCore {
    public CrashlyticsCore() {
    }

    /**
     * Only writes to logcat; the real kit records the exception as a non-fatal issue for upload.
     */
    public void logException(Throwable throwable) {
        Log.e("CrashReporter", "caught exception", throwable);
    }
}
