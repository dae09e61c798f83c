/*
 * Abstract base for API calls that produce an R result, binding ac to e.a and the given
 * GoogleApiClient.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.ac;
import com.google.android.gms.common.api.Result;

public abstract class i<R extends Result> extends ac<R, com.google.android.gms.plus.internal.k> {
    public i(com.google.android.gms.common.api.GoogleApiClient apiClient) {
        super(e.a, apiClient);
    }
}
