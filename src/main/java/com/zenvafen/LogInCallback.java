/*
 * On a successful log-in, builds the User from the response's extra data and stamps it with the
 * account type chosen when the request was sent. It then saves that user to the session and makes
 * it the shared current user. The listener is notified in every case.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;
import com.zenvafen.model.User;

class LogInCallback extends ResponseCallback {
    final UserApi api;
    final int accountType;
    final LogInListener listener;

    LogInCallback(UserApi userApi, int accountType, LogInListener logInListener) {
        super(userApi);
        this.api = userApi;
        this.accountType = accountType;
        this.listener = logInListener;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // Stays null when the response is not a success, so the listener then gets a null user.
        User user = null;
        if (response.isSuccess()) {
            user = User.fromJson(response.getExtra());
            user.setAccountType(this.accountType);
            this.api.session.saveUser(user);
            UserApi.currentUser = user;
        }
        this.listener.onResponse(user, response);
    }
}
