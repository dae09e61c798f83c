/*
 * Applies the server's answer to a friend request sent from a FriendsFragment. On failure the
 * error message is shown as a long toast. On success the user's status becomes Approved when
 * accepted is true and Pending otherwise, and the row is updated through addUser. Nothing happens
 * once the fragment has left its activity.
 */
package net.jalrirel.zenvafen.fragments;

import android.widget.Toast;

import com.zenvafen.FriendStatusListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.FollowStatus;
import com.zenvafen.model.User;

class FriendRequestCallback implements FriendStatusListener {

    final FriendsFragment fragment;

    FriendRequestCallback(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFriendAdded(User user, boolean accepted, ApiResponse response) {
        if (fragment.getActivity() != null) {
            if (!response.isSuccess()) {
                Toast.makeText(fragment.getActivity(), response.getErrorMessage(), Toast.LENGTH_LONG).show();
            } else {
                user.setFollowStatus(accepted ? FollowStatus.Approved : FollowStatus.Pending);
                fragment.addUser(user);
            }
        }
    }
}
