/*
 * Applies the result of a follow request after releasing the lock UI. A success stores the
 * returned user as the viewed user and reloads the profile; a failure shows the server's error.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenvafen.FriendStatusListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

class FollowResultHandler implements FriendStatusListener {
    @NonNull
    final UserProfileActivity activity;

    FollowResultHandler(@NonNull UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFriendAdded(@Nullable User user, boolean added, @NonNull ApiResponse response) {
        activity.hideLockUi();
        if (response.isSuccess()) {
            // Set before the refresh so that the refresh draws the returned user.
            activity.setViewedUser(user);
            activity.refreshProfile();
        } else {
            activity.showMessageDialog(response.getErrorMessage(), "dlg_follow_failed");
        }
    }
}
