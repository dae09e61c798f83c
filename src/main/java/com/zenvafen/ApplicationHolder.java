/*
 * Keeps the process-wide Application and an optional reset hook in static fields; initialize must
 * run exactly once before getApplication returns anything but null, and reset only relays to the
 * hook.
 */
package com.zenvafen;

import android.app.Application;

/**
 * Holds a reference to the android.app.Application instance.
 */
public final class ApplicationHolder {

    private static Application application;

    private static ResetListener resetListener;

    /**
     * Initialize the application, passing the app-provided application instance.
     * @param app application instance. Cannot be null.
     * @throws java.lang.IllegalArgumentException if application is null
     * @throws java.lang.IllegalStateException if already initialized
     */
    public static void initialize(Application app, ResetListener listener) {
        // This check runs first, so a second call fails with IllegalStateException even when app
        // is null.
        if (application != null) {
            throw new IllegalStateException("Already initialized, call once from your Application.onCreate() implementation");
        }
        if (app == null) {
            throw new IllegalArgumentException("Application cannot be null");
        }
        application = app;
        // The listener may be null; reset then does nothing.
        resetListener = listener;
    }

    public static Application getApplication() {
        return application;
    }

    public static void reset() {
        if (resetListener != null) {
            resetListener.onReset();
        }
    }

}
