// Stand-in for Google Play services' Plus.AccountApi (the app's Plus.h), the first commit's
// account API a_2: the signed-in account's e-mail.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.StandInApiClient;

public final class Account implements a_2 {
    Account() {
    }

    /** getAccountName(client) */
    @Override
    public String a(GoogleApiClient apiClient) {
        return ((StandInApiClient) apiClient).signedIn().email;
    }
}
