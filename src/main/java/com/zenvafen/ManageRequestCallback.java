/*
 * Passes the reply to an accept or reject call on to the listener, together with the request and
 * the answer that were sent, so the caller knows which item it concerns.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;
import com.zenvafen.model.FollowRequest;
import com.zenvafen.model.FollowResponse;

class ManageRequestCallback extends ResponseCallback {
    final FollowRequestsApi api;
    final ManageRequestListener listener;
    final FollowRequest request;
    final FollowResponse followResponse;

    ManageRequestCallback(FollowRequestsApi followRequestsApi, ManageRequestListener manageRequestListener, FollowRequest followRequest, FollowResponse followResponse) {
        super(followRequestsApi);
        this.api = followRequestsApi;
        this.listener = manageRequestListener;
        this.request = followRequest;
        this.followResponse = followResponse;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // No success check is made here; the listener has to inspect the response itself.
        this.listener.onResponse(this.request, this.followResponse, response);
    }
}
