/*
 * Completes a wall-post permission change: on a successful response it stores the requested flag
 * on the current user and saves that user, and in every case passes the response on to the
 * listener.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;

class AllowWallPostCallback extends ResponseCallback {

    final UserService service;
    final ResponseListener listener;
    final boolean allowPosts;

    AllowWallPostCallback(UserService service, boolean allowPosts,
            ResponseListener listener) {
        super(service);
        this.service = service;
        this.allowPosts = allowPosts;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // A failed response leaves the locally stored user untouched.
        if (response.isSuccess()) {
            UserApi.getCurrentUser().setWallPostAllowed(allowPosts);
            UserApi.saveCurrentUser();
        }
        listener.onResponse(response);
    }

}
