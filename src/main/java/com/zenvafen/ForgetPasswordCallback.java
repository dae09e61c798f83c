/*
 * Relays a password-reset reply to the listener, together with the email address the reset was
 * requested for.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;

class ForgetPasswordCallback extends ResponseCallback {
    final UserApi api;
    final ForgetPasswordListener listener;
    final String email;

    ForgetPasswordCallback(UserApi userApi, ForgetPasswordListener forgetPasswordListener, String email) {
        super(userApi);
        this.api = userApi;
        this.listener = forgetPasswordListener;
        this.email = email;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // A null listener is allowed; the reply is then dropped without effect.
        if (this.listener != null) {
            this.listener.onResponse(this.email, response);
        }
    }
}
