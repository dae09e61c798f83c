package com.google.android.gms.plus;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;

/**
 * Extends both Releasable and Result, so it can serve as R where R extends Result.
 */
public interface d extends Releasable, Result {
    com.google.android.gms.plus.model.people.PersonBuffer c();

    String d();
}
