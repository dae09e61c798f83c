/*
 * Receives one page of users from the user service, reverses its order and appends it to the given
 * list fragment at the reported position. When built with refresh set, it also asks the fragment
 * for the following page right away, so pages keep loading one after another.
 */
package net.jalrirel.zenvafen;

import com.zenvafen.UserListListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

import java.util.ArrayList;
import java.util.Collections;

import net.jalrirel.zenvafen.fragments.UserListFragment;

class FriendsReversedCallback implements UserListListener {

    final ExploreFacebookFriendsActivity activity;
    final UserListFragment listFragment;
    final boolean refresh;

    FriendsReversedCallback(ExploreFacebookFriendsActivity activity, UserListFragment listFragment, boolean refresh) {
        this.activity = activity;
        this.listFragment = listFragment;
        this.refresh = refresh;
    }

    @Override
    public void onUsersLoaded(ArrayList<User> users, int position, ApiResponse response) {
        // Collections.reverse works in place, so the list object passed in is itself reversed
        // before the fragment gets it.
        Collections.reverse(users);
        listFragment.appendPage(users, position);

        if (refresh) {
            listFragment.loadNextPage();
        }

    }

}
