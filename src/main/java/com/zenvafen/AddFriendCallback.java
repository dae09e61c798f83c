/*
 * Turns a per-user action reply into a friend status. It is a UserActionListener rather than a
 * ResponseCallback, so UserService wraps it in a FriendActionCallback and gets the user and
 * response from there.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

class AddFriendCallback implements UserActionListener {

    final UserService service;
    final FriendStatusListener listener;

    AddFriendCallback(UserService service, FriendStatusListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onUserAction(User user, ApiResponse response) {
        // True only for a successful response whose extra has followStatus equal to friends,
        // ignoring case; a null extra or any other status gives false.
        boolean isFriend = response.isSuccess() && response.getExtra() != null
                && "friends".equalsIgnoreCase(response.getExtra().optString("followStatus"));

        listener.onFriendAdded(user, isFriend, response);
    }

}
