/*
 * Handles a reply about one talk that carries a like count and a liked flag. On success the feed
 * stores the new count and flag for that talk; a failure changes nothing in the feed's data.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zenvafen.TalkPageListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.TicTalk;

class TalkActionHandler implements TalkPageListener {
    @NonNull
    final BaseProfileActivity activity;

    TalkActionHandler(@NonNull BaseProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@Nullable TicTalk data, int likes,
                           boolean liked,
                           @NonNull ApiResponse response) {
        if (response.isSuccess()) {
            activity.feedFragment.updateTalk(data, likes, liked);
        } else {
            if (!TextUtils.isEmpty(response.getErrorMessage())) {
                // Error messages are not shown here
            }
        }
        // Runs on both outcomes, so the talk is redrawn even when the update was rejected.
        activity.feedFragment.refreshTalk(data);
    }
}
