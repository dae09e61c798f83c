/*
 * On a successful log-out, clears the stored session and current user, all stored downloads and
 * the cached chat messages. The listener is notified either way.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;
import com.zenvafen.download.DownloadStorage;

class LogOutCallback extends ResponseCallback {
    final UserApi api;
    final LogOutListener listener;

    LogOutCallback(UserApi userApi, LogOutListener logOutListener) {
        super(userApi);
        this.api = userApi;
        this.listener = logOutListener;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // When the server reports failure, local data is left untouched and the session remains.
        if (response.isSuccess()) {
            UserApi.clearSession();
            DownloadStorage.getInstance().clearAll();
            ChatService.clearChatMessages();
        }
        this.listener.onResponse(response);
    }
}
