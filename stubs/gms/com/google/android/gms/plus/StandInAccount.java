// Stand-in for Google Play services' Plus.AccountApi: the signed-in account's e-mail.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.StandInApiClient;

public final class StandInAccount implements Account {
    StandInAccount() {
    }

    @Override
    public String getAccountName(GoogleApiClient apiClient) {
        return ((StandInApiClient) apiClient).signedIn().email;
    }
}
