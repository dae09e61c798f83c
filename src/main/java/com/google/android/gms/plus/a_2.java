package com.google.android.gms.plus;

/**
 * Single-method interface: takes a p client and returns a String.
 */
public interface a_2 {
    String a(com.google.android.gms.common.api.GoogleApiClient apiClient);
}
