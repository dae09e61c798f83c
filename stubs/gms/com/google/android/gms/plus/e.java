// Stand-in for Google Play services' Plus under its obfuscated name com.google.android.gms.plus.e,
// as the app (plus.e.g) and the first commit's plus/i.java (e.a) call it; Plus extends it.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.j;

public class e {
    /** the client key */
    public static final j<com.google.android.gms.plus.internal.k> a = new j<com.google.android.gms.plus.internal.k>();
    /** API */
    public static final Api<g> c = new Api<g>();
    /** SCOPE_PLUS_LOGIN */
    public static final Scope d = new Scope("https://www.googleapis.com/auth/plus.login");
    /** SCOPE_PLUS_PROFILE */
    public static final Scope e = new Scope("https://www.googleapis.com/auth/plus.me");
    /** PeopleApi */
    public static final People g = new People();
    /** AccountApi */
    public static final Account h = new Account();
}
