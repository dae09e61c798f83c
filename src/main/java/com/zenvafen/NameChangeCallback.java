/*
 * Completes a name change: only a successful response updates and saves the current user's name,
 * while the listener is told about every response, including failures.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;

class NameChangeCallback extends ResponseCallback {

    final UserService service;
    final ResponseListener listener;
    final String name;

    NameChangeCallback(UserService service, String name, ResponseListener listener) {
        super(service);
        this.service = service;
        this.name = name;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (response.isSuccess()) {
            // Uses the name that was sent, not one read from the response.
            UserApi.getCurrentUser().setName(name);
            UserApi.saveCurrentUser();
        }
        listener.onResponse(response);
    }

}
