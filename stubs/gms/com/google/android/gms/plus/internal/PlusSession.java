// Stand-in for Google Play services' com.google.android.gms.plus.internal.PlusSession, named by
// plus/f.java; only the constructor f calls. No job reaches it.
package com.google.android.gms.plus.internal;

public class PlusSession {
    public PlusSession(String accountName, String[] requestedScopes, String[] visibleActions,
                       String[] requiredFeatures, String packageNameForAuth, String callingPackageName,
                       String applicationName, PlusCommonExtras extras) {
    }
}
