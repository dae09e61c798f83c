/*
 * Handles the reply to UserService.exploreFacebook: on success the response array becomes a list
 * of users, and the listener receives it with the page number the caller passed in.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;
import com.zenvafen.model.User;

import java.util.ArrayList;

class ExploreFacebookCallback extends ResponseCallback {

    final UserService service;
    final UserListListener listener;
    final int pageNumber;

    ExploreFacebookCallback(UserService service, UserListListener listener, int pageNumber) {
        super(service);
        this.service = service;
        this.listener = listener;
        this.pageNumber = pageNumber;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // An empty list, never null, is delivered when the request fails.
        ArrayList<User> users = new ArrayList<User>();
        if (response.isSuccess())
            users = User.fromJsonArray(response.getArray());
        listener.onUsersLoaded(users, pageNumber, response);
    }

}
