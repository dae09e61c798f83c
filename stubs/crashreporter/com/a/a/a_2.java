// Stand-in for the crash reporter the app calls as com.a.a.a_2 (obfuscated Crashlytics 2.x:
// d() the instance, c its core, c.a(Throwable) logException), not served by any registry here: it
// logs the throwable.
package com.a.a;

import android.util.Log;

public final class a_2 {
    private static final a_2 instance = new a_2();

    public final Core c = new Core();

    private a_2() {
    }

    public static a_2 d() {
        return instance;
    }

    public static final class Core {
        Core() {
        }

        public void a(Throwable throwable) {
            Log.e("CrashReporter", "caught exception", throwable);
        }
    }
}
