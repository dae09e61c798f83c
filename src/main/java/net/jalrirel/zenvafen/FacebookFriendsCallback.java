/*
 * Handles the Graph API friend-list reply for the friends explorer. A failed request or an empty
 * list shows a dialog; otherwise the friends' Facebook ids are stored on the activity and its list
 * fragment is cleared so it can be filled again from those ids.
 */
package net.jalrirel.zenvafen;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.models.FBUser;

import org.json.JSONArray;

class FacebookFriendsCallback implements GraphRequest.GraphJSONArrayCallback {

    final ExploreFacebookFriendsActivity activity;

    FacebookFriendsCallback(ExploreFacebookFriendsActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCompleted(JSONArray array, GraphResponse response) {
        if (response.getError() == null) {
            ArrayList<FBUser> users = FBUser.parseList(array);
            if (users.size() == 0) {
                activity.showMessageDialog(R.string.no_friends_available, "fb_empty", true);
            } else {
                // A fresh list replaces any earlier ids rather than being appended to, so a
                // repeated reply never duplicates entries.
                activity.facebookIds = new ArrayList<String>();
                for (FBUser user : users) {
                    activity.facebookIds.add(user.getId());
                }

                if (activity.friendsFragment != null) {
                    activity.friendsFragment.clear();
                }

            }
        } else {
            activity.showMessageDialog(response.getError().getErrorMessage(), "fb_error", true);
        }
    }

}
