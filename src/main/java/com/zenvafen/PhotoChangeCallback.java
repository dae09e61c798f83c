/*
 * Completes a photo change: on success it sets the current user's stored picture to null and saves
 * that user, and it always forwards the response to the listener.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;

class PhotoChangeCallback extends ResponseCallback {

    final UserService service;
    final ResponseListener listener;

    PhotoChangeCallback(UserService service, ResponseListener listener) {
        super(service);
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (response.isSuccess()) {
            UserApi.getCurrentUser().setPicture(null);
            UserApi.saveCurrentUser();
        }
        listener.onResponse(response);
    }

}
