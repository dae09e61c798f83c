package com.google.android.gms.plus;

import com.google.android.gms.common.api.PendingResult;

/**
 * Both overloads take a p client; only the first also takes a String.
 */
public interface c {
    PendingResult<d> a(com.google.android.gms.common.api.GoogleApiClient apiClient, String value);

    com.google.android.gms.plus.model.people.Person a(com.google.android.gms.common.api.GoogleApiClient apiClient);
}
