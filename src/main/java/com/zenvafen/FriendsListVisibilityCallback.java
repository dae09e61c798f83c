/*
 * Finishes a friends-list visibility change: on success it records the requested visibility on the
 * current user and saves that user, then reports the response to the listener whether or not it
 * succeeded.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;

class FriendsListVisibilityCallback extends ResponseCallback {

    final UserService service;
    final ResponseListener listener;
    final boolean visible;

    FriendsListVisibilityCallback(UserService service, boolean visible, ResponseListener listener) {
        super(service);
        this.service = service;
        this.visible = visible;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (response.isSuccess()) {
            UserApi.getCurrentUser().setPublicFriendsList(visible);
            UserApi.saveCurrentUser();
        }
        listener.onResponse(response);
    }

}
