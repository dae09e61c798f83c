/*
 * Sends follow-request calls to the server as POST requests and hands each reply to a callback
 * that feeds the caller's listener. Fetching posts a page number, reads the list under the
 * "requests" key and delivers it through FollowRequestsCallback. Managing posts the request id
 * with an accept or reject flag and delivers through ManageRequestCallback.
 */
package com.zenvafen;

import android.content.Context;

import com.zenvafen.api.ApiClient;
import com.zenvafen.api.ApiRequest;
import com.zenvafen.model.FollowRequest;
import com.zenvafen.model.FollowResponse;

public final class FollowRequestsApi extends ApiClient {
    /**
     * Creates a new instance on every call; nothing is cached.
     */
    public static FollowRequestsApi getInstance(Context context) {
        return new FollowRequestsApi(context);
    }

    private FollowRequestsApi(Context context) {
        super(context);
    }

    public void getFollowRequests(int pageNumber, FollowRequestsListener listener) {
        new ApiRequest(this, "POST", "https://api.example/tictalk/getFollowReuests.php").addParam("pageNumber", pageNumber).setDataKey("requests").execute(new FollowRequestsCallback(this, listener, pageNumber));
    }

    public void manageFollowRequest(FollowRequest request, FollowResponse response, ManageRequestListener listener) {
        String flag = "accept";
        // Any answer other than Accept, null included, is sent as "reject".
        if (response != FollowResponse.Accept) {
            flag = "reject";
        }
        new ApiRequest(this, "POST", "https://api.example/tictalk/ManageFriendRequests.php").addParam("notificationID", request.getId()).addParam("flag", flag).execute(new ManageRequestCallback(this, listener, request, response));
    }
}
