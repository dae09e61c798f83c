/*
 * Routes taps on the following count. On one's own profile it opens the add-friends screen, and on
 * anyone else's it opens the plain friends list, both for the viewed user.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;
import android.view.View;

import com.zenvafen.UserApi;

class FriendsInfoClickListener implements View.OnClickListener {
    @NonNull
    final ProfilePagerAdapter adapter;

    FriendsInfoClickListener(@NonNull ProfilePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Equality with the signed-in user decides which screen opens.
        if (UserApi.getCurrentUser().equals(adapter.activity.getViewedUser())) {
            AddFriendsActivity.start(adapter.activity, adapter.activity.getViewedUser());
        } else {
            UserFriendsActivity.start(adapter.activity, adapter.activity.getViewedUser());
        }
    }
}
