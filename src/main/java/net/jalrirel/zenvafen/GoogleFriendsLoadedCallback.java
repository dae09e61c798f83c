/*
 * Second step of the Google+ friends load. It appends the matched users at the page position the
 * service reports and, while the activity still holds a next-page token, asks the fragment for
 * another page.
 */
package net.jalrirel.zenvafen;

import com.zenvafen.UserListListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

import java.util.ArrayList;

class GoogleFriendsLoadedCallback implements UserListListener {

    final GoogleFriendsCallback parent;

    GoogleFriendsLoadedCallback(GoogleFriendsCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onUsersLoaded(ArrayList<User> users, int next, ApiResponse response) {
        parent.activity.friendsFragment.appendPage(users, next);

        if (parent.activity.pageToken != null) {
            parent.activity.friendsFragment.loadNextPage();
        }
    }

}
