/*
 * Applies a privacy change to the stored current user once the server accepts it, then always
 * notifies the listener.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;
import com.zenvafen.model.ProfileType;

class PrivacyChangeCallback extends ResponseCallback {

    final UserService service;
    final ResponseListener listener;
    final boolean isPrivate;

    PrivacyChangeCallback(UserService service, boolean isPrivate, ResponseListener listener) {
        super(service);
        this.service = service;
        this.isPrivate = isPrivate;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (response.isSuccess()) {
            // Both fields are kept in step: isPrivate true gives public false and
            // ProfileType.Private, false gives public true and ProfileType.Public, and both are
            // saved in one call.
            UserApi.getCurrentUser().setPublic(!isPrivate);
            UserApi.getCurrentUser().setProfileType(isPrivate ? ProfileType.Private : ProfileType.Public);
            UserApi.saveCurrentUser();
        }
        listener.onResponse(response);
    }

}
