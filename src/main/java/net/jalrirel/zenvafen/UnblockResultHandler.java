/*
 * Finishes an unblock from the profile screen, in the same way as the block result. The lock UI is
 * released, then a success reloads the profile and names the unblocked user, and a failure shows
 * the server's error.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenvafen.UserActionListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

import net.appwe.zenvafen.R;

class UnblockResultHandler implements UserActionListener {
    @NonNull
    final UnblockDialogHandler parent;

    UnblockResultHandler(@NonNull UnblockDialogHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onUserAction(@Nullable User user, @NonNull ApiResponse response) {
        parent.activity.hideLockUi();
        if (response.isSuccess()) {
            parent.activity.refreshProfile();
            // Unlike the block message, this one uses the two-argument form of showMessageDialog.
            parent.activity.showMessageDialog(parent.activity.getString(R.string.fmt_unblocked, user.getName()),
                    "user_unblocked");
        } else {
            parent.activity.showMessageDialog(response.getErrorMessage(), "unblock_failed");
        }
    }
}
