/*
 * Receives each completed request, folds any transport error into the ApiResponse, stores a new
 * session token and the latest server time, and then passes the response to onSuccess. While the
 * client is paused, the callback queues itself and keeps its arguments so that deliver can replay
 * them later. Once the client is cancelled, nothing is processed.
 */
package com.zenvafen.api;

import android.text.TextUtils;

import com.zenvafen.ApplicationHolder;
import com.zenvafen.ChatService;
import com.zenvafen.DebugLog;
import com.zenvafen.StringIds;
import com.zenvafen.UserApi;
import com.zenvafen.download.DownloadStorage;

import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class ResponseCallback
        implements com.koushikdutta.async.future.FutureCallback<ApiResponse> {
    final ApiClient client;
    private Exception exception;
    private ApiResponse response;

    public ResponseCallback(ApiClient client) {
        this.client = client;
    }

    protected void deliver() {
        onCompleted(exception, response);
    }

    @Override
    public void onCompleted(Exception exception, ApiResponse response) {
        if (client.cancelled)
            return;

        // The arguments are kept so that deliver can run this method again after resume.
        this.exception = exception;
        this.response = response;

        // A missing response is replaced by an empty one holding the exception, so onSuccess
        // always receives a non-null object.
        if (exception != null || response == null) {
            if (response == null) {
                response = new ApiResponse();
                this.response = response;
            }
            response.setException(exception);
        }

        if (response.isSuccess()) {
            // Save the session token
            String token = response.getToken();
            // The token is stored in memory and in SessionStore only when the reply succeeded and
            // the token differs from the current one.
            if (!TextUtils.isEmpty(token) && !TextUtils.equals(token, client.getSessionToken())) {
                DebugLog.log("TT_REQUEST", "token|updated");
                client.setSessionToken(token);
                client.session.saveToken(token);
            }
        }

        // Save new server timestamp
        if (response.getServerTime() > ApiClient.lastServerTime) ApiClient.lastServerTime = response.getServerTime();

        // The token and server time are recorded before this pause check, so they are updated even
        // for queued responses.
        if (client.paused) {
            client.pendingCallbacks.add(this);
        } else {

            // On Force Logout
            Exception responseException = response.getException();
            // Either a LoginRequiredException or an EmptyFieldsException flagged for forced logout
            // runs the user, download, chat and application reset routines before onSuccess.
            if (responseException instanceof LoginRequiredException
                    || (responseException instanceof EmptyFieldsException && ((EmptyFieldsException) responseException).isForceLogout())) {
                // Clear the current user session and local data
                DebugLog.log("TT_REQUEST", "FORCE LOGOUT");
                UserApi.clearSession();
                DownloadStorage.getInstance().clearAll();
                ChatService.clearChatMessages();
                ApplicationHolder.reset();
            }

            // Use a localized error for connection problems
            if (responseException instanceof UnknownHostException
                    || responseException instanceof TimeoutException) {
                response.setMessage(client
                        .context.getString(StringIds.err_not_connected));
            }

            // onSuccess is called for failures too, so the receiver must check isSuccess.
            onSuccess(response);
        }
    }

    public abstract void onSuccess(ApiResponse response);

}
