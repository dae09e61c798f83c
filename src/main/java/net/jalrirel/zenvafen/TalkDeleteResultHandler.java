/*
 * Finishes a talk deletion and always releases the lock UI. A success removes the talk from the
 * feed and refreshes it; a failure shows the server's error.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenvafen.TalkListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.TicTalk;

class TalkDeleteResultHandler implements TalkListener {
    @NonNull
    final TalkDeleteDialogListener parent;

    TalkDeleteResultHandler(@NonNull TalkDeleteDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(@Nullable TicTalk talk, @NonNull ApiResponse response) {
        parent.activity.hideLockUi();
        if (response.isSuccess()) {
            // When the feed fragment is absent, a success changes nothing on screen.
            if (parent.activity.feedFragment != null) {
                // Uses the talk the user confirmed rather than the nullable one the callback
                // delivers.
                parent.activity.feedFragment.removeItem(parent.talk);
                parent.activity.feedFragment.refreshTalk(parent.talk);
            }
        } else {
            parent.activity.showMessageDialog(response.getErrorMessage(), "dlg_delete_failed");
        }
    }
}
