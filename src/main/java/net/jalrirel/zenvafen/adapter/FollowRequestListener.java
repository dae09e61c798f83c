/*
 * Receives the accept or decline choice that FollowRequestAdapter reports for one follow request.
 */
package net.jalrirel.zenvafen.adapter;

import com.zenvafen.model.FollowRequest;
import com.zenvafen.model.FollowResponse;

public interface FollowRequestListener {
    void onFollowResponse(FollowRequest request, FollowResponse response);
}
