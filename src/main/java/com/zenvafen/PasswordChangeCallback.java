/*
 * Passes the password-change response to the listener as it is; unlike the other edit callbacks,
 * it touches no stored user data.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;

class PasswordChangeCallback extends ResponseCallback {

    final UserService service;
    final ResponseListener listener;

    PasswordChangeCallback(UserService service, ResponseListener listener) {
        super(service);
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        listener.onResponse(response);
    }

}
