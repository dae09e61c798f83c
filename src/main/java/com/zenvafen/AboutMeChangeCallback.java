/*
 * Finishes an about-me edit: when the server reports success it writes the new text into the
 * stored current user and saves it. The response then goes to the listener in every case, success
 * or failure.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;

class AboutMeChangeCallback extends ResponseCallback {

    final UserService service;
    final ResponseListener listener;
    final String aboutMe;

    AboutMeChangeCallback(UserService service, String aboutMe, ResponseListener listener) {
        super(service);
        this.service = service;
        this.aboutMe = aboutMe;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (response.isSuccess()) {
            UserApi.getCurrentUser().setAboutMe(aboutMe);
            UserApi.saveCurrentUser();
        }
        listener.onResponse(response);
    }

}
