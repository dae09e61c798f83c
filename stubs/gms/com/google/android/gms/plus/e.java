// Stand-in for the Plus API's client key, as plus/i.java names it (e.a).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.j;

public class e {
    /** the client key */
    public static final j<com.google.android.gms.plus.internal.k> a = new j<com.google.android.gms.plus.internal.k>();
}
