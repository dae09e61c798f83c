/*
 * On a successful registration, builds the User from the response's extra data and stamps it with
 * the account type chosen at request time. It then saves that user to the session and makes it the
 * shared current user. The listener is always notified.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;
import com.zenvafen.model.User;

class RegisterCallback extends ResponseCallback {
    final UserApi api;
    final int accountType;
    final RegisterListener listener;

    RegisterCallback(UserApi userApi, int accountType, RegisterListener registerListener) {
        super(userApi);
        this.api = userApi;
        this.accountType = accountType;
        this.listener = registerListener;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // Stays null unless the response is a success, and that null is what the listener
        // receives.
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
