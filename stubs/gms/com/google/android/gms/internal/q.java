// Stand-in for a Google Play services helper under its obfuscated name
// com.google.android.gms.internal.q, named by the first commit's plus/f.java: scopes to strings.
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
