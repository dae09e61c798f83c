package com.google.android.gms.plus;

public interface Account {
    String getAccountName(com.google.android.gms.common.api.GoogleApiClient apiClient);
}
