/*
 * When the followers block is tapped, opens the follower list for whichever user the profile
 * activity is showing.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;
import android.view.View;

class FollowersInfoClickListener implements View.OnClickListener {

    @NonNull
    final ProfilePagerAdapter adapter;

    FollowersInfoClickListener(@NonNull ProfilePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        UserFriendsActivity.startForFollowers(adapter.activity, adapter.activity.getViewedUser());
    }
}
