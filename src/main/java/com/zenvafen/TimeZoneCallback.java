/*
 * Callback for the time-zone update whose onSuccess ignores the reply entirely, so the update is
 * fire-and-forget.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;

class TimeZoneCallback extends ResponseCallback {
    final UserApi api;

    TimeZoneCallback(UserApi userApi) {
        super(userApi);
        this.api = userApi;
    }

    @Override
    public void onSuccess(ApiResponse response) {
    }
}
