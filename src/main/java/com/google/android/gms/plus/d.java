package com.google.android.gms.plus;

import com.google.android.gms.common.api.y;
import com.google.android.gms.common.api.z;

/**
 * Extends both y and z, so it can serve as R where R extends z.
 */
public interface d extends y, z {
    com.google.android.gms.plus.a.a.c c();

    String d();
}
