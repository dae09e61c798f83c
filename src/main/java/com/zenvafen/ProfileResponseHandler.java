/*
 * Parses a loaded profile into a User and returns it to the listener, or returns null if the
 * request failed.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;
import com.zenvafen.model.User;

class ProfileResponseHandler extends ResponseCallback {

    final UserService service;
    final boolean isCurrentUser;
    final ProfileListener listener;

    ProfileResponseHandler(UserService service, boolean isCurrent, ProfileListener listener) {
        super(service);
        this.service = service;
        this.isCurrentUser = isCurrent;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        User user = null;
        if (response.isSuccess()) {
            user = User.fromJson(response.getExtra());
            // Only the signed-in user's own profile replaces UserApi's current user; other
            // profiles are handed back without being kept.
            if (isCurrentUser)
                UserApi.setCurrentUser(user);
        }
        listener.onProfileLoaded(user, response);
    }
}
