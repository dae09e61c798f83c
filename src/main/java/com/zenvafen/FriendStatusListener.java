package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

/**
 * Listens to status of a friend.
 *
 * @see UserService#addFriend
 */
public interface FriendStatusListener {

    /**
     * @param user the friend
     * @param isFriended true if the status is now "friends"
     * @param response api response
     */
    public void onFriendAdded(User user, boolean isFriended, ApiResponse response);

}
