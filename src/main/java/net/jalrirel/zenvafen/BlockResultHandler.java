/*
 * Finishes a block request and always releases the lock UI first. On success it reloads the
 * profile and shows a message naming the blocked user; on failure it shows the server's error
 * text.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenvafen.UserActionListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

import net.appwe.zenvafen.R;

class BlockResultHandler implements UserActionListener {
    @NonNull
    final BlockDialogHandler parent;

    BlockResultHandler(@NonNull BlockDialogHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onUserAction(@Nullable User user, @NonNull ApiResponse response) {
        parent.activity.hideLockUi();
        if (response.isSuccess()) {
            parent.activity.refreshProfile();
            // The name comes from the user returned by the call, not from the activity's viewed
            // user, and only this message passes the extra true argument.
            parent.activity.showMessageDialog(parent.activity.getString(R.string.fmt_blocked, user.getName()),
                    "user_blocked",
                    true);
        } else {
            parent.activity.showMessageDialog(response.getErrorMessage(), "block_failed");
        }
    }
}
