// Stand-in for a Google Play services helper, as com.google.android.gms.internal.q, named by
// plus/f.java: scopes to strings.
package com.google.android.gms.internal;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class q {
    private q() {
    }

    public static String[] a(Set<Scope> scopes) {
        String[] uris = new String[scopes.size()];
        int n = 0;
        for (Scope scope : scopes) {
            uris[n++] = scope.toString();
        }
        return uris;
    }
}
