/*
 * Receives the handled follow request, the answer sent for it and the raw response.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.FollowRequest;
import com.zenvafen.model.FollowResponse;

public interface ManageRequestListener {
    void onResponse(FollowRequest followRequest, FollowResponse followResponse, ApiResponse apiResponse);
}
