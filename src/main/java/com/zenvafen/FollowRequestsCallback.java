/*
 * Turns a follow-requests reply into a list of FollowRequest objects and passes it to the
 * listener, together with the page number that was requested.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;
import com.zenvafen.model.FollowRequest;

import java.util.ArrayList;

class FollowRequestsCallback extends ResponseCallback {
    final FollowRequestsApi api;
    final FollowRequestsListener listener;
    final int pageNumber;

    FollowRequestsCallback(FollowRequestsApi followRequestsApi, FollowRequestsListener followRequestsListener, int pageNumber) {
        super(followRequestsApi);
        this.api = followRequestsApi;
        this.listener = followRequestsListener;
        this.pageNumber = pageNumber;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // A failed response still reaches the listener, with an empty list rather than null, so
        // callers can iterate without a null check.
        ArrayList<FollowRequest> requests = new ArrayList<FollowRequest>();
        if (response.isSuccess()) {
            requests = FollowRequest.parseList(response.getArray());
        }
        this.listener.onResponse(requests, this.pageNumber, response);
    }
}
