/*
 * Applies a refreshed user to the profile screen. The delivered user becomes the viewed user on
 * every outcome, then the lock UI is released. On success the profile is redrawn; on failure a
 * toast shows the error.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenvafen.UserActionListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

class ProfileUpdateHandler implements UserActionListener {
    @NonNull
    final UserProfileActivity activity;

    ProfileUpdateHandler(@NonNull UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserAction(@Nullable User user, @NonNull ApiResponse response) {
        activity.setViewedUser(user);
        activity.hideLockUi();
        if (response.isSuccess()) {
            activity.refreshProfile();
        } else {
            activity.showToast(response.getErrorMessage());
        }
    }
}
