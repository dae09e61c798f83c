// Stand-in for Crashlytics (Fabric), not served by any registry here: getInstance().core
// .logException(Throwable) logs the throwable.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

public final class Crashlytics {
    private static final Crashlytics instance = new Crashlytics();

    public final CrashlyticsCore core = new CrashlyticsCore();

    private Crashlytics() {
    }

    /**
     * Returns its own object without setup; in Fabric, getInstance looks up the kit that
     * Fabric.with registered.
     */
    public static Crashlytics getInstance() {
        return instance;
    }
}
