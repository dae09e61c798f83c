/*
 * Handles an unblock started from the blocked-users list. A success removes the returned user from
 * the list fragment, and anything else shows the server's error.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenvafen.UserActionListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

class BlockedUnblockHandler implements UserActionListener {
    @NonNull
    final BlockedUsersActivity activity;

    BlockedUnblockHandler(@NonNull BlockedUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserAction(@Nullable User user, @NonNull ApiResponse response) {
        activity.hideLockUi();
        if (response.isSuccess() && activity.blockedFragment != null) {
            activity.blockedFragment.removeUser(user);
        } else {
            activity.showMessageDialog(response.getErrorMessage(), "dlg_unblock_failed");
        }
        // Cleared on every outcome, so the next unblock starts with no pending user.
        activity.pendingUnblockUser = null;
    }
}
