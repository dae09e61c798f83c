// Stand-in for Google Play services' ClientSettings, as com.google.android.gms.common.internal.m,
// named by plus/f.java; only the members f uses. No job reaches it.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public interface m {
    /** the account name */
    String b();

    /** the required scopes */
    Set<Scope> e();
}
