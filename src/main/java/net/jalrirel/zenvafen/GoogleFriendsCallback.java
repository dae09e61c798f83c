/*
 * First step of loading Google+ friends. It collects the ids of one page of people, stores them
 * and the next page token on the activity, then asks the activity's manager to match them against
 * app users, with GoogleFriendsLoadedCallback taking that reply. On a non-zero status the token is
 * cleared and an empty page is appended, so the list stops waiting.
 */
package net.jalrirel.zenvafen;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.zenvafen.model.User;

import java.util.ArrayList;

class GoogleFriendsCallback implements ResultCallback<People.LoadPeopleResult> {

    final ExploreGoogleFriendsActivity activity;

    GoogleFriendsCallback(ExploreGoogleFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(People.LoadPeopleResult people) {
        if (people.getStatus().getStatusCode() == 0) {
            ArrayList<String> ids = new ArrayList<String>();
            PersonBuffer buffer = people.getPersonBuffer();
            try {
                int i, count = buffer.getCount();
                for (i = 0; i < count; i++) {
                    ids.add(buffer.get(i).getId());
                }
            } finally {
                // The buffer is released in finally so that it is freed even if reading an entry
                // throws.
                buffer.release();
            }

            activity.googleIds = ids;
            activity.pageToken = people.getNextPageToken();
            GoogleFriendsLoadedCallback callback = new GoogleFriendsLoadedCallback(this);
            activity.manager.exploreGoogle(activity.googleIds, activity.friendsFragment.getPage(), callback);

        } else {
            activity.pageToken = null;
            activity.friendsFragment.appendPage(new ArrayList<User>(), activity.friendsFragment.getPage());
        }
    }


}
