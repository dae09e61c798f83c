/*
 * Receives a page of follow requests, its page number and the raw response.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.FollowRequest;

import java.util.ArrayList;

public interface FollowRequestsListener {
    void onResponse(ArrayList<FollowRequest> requests, int pageNumber, ApiResponse apiResponse);
}
