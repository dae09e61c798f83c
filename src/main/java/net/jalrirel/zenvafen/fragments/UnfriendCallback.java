/*
 * Applies the server's answer to an unfriend request from a FriendsFragment. A failure shows the
 * error message as a long toast. A success resets the user's status to None and updates their row
 * through addUser. Nothing happens once the fragment has left its activity.
 */
package net.jalrirel.zenvafen.fragments;

import android.widget.Toast;

import com.zenvafen.UserActionListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.FollowStatus;
import com.zenvafen.model.User;

class UnfriendCallback implements UserActionListener {
    final FriendsFragment fragment;

    UnfriendCallback(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserAction(User user, ApiResponse response) {
        if (fragment.getActivity() != null) {
            if (!response.isSuccess()) {
                Toast.makeText(fragment.getActivity(), response.getErrorMessage(), Toast.LENGTH_LONG).show();
            } else {
                user.setFollowStatus(FollowStatus.None);
                fragment.addUser(user);
            }
        }
    }
}
