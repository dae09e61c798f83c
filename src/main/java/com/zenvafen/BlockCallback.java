/*
 * Relays the block request's response, together with the user that was blocked, straight to the
 * listener; nothing is changed locally, even on success.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;
import com.zenvafen.model.User;

class BlockCallback extends ResponseCallback {

    final UserService service;
    final UserActionListener listener;
    final User user;

    BlockCallback(UserService service, UserActionListener listener, User user) {
        super(service);
        this.service = service;
        this.listener = listener;
        this.user = user;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        listener.onUserAction(user, response);
    }

}
