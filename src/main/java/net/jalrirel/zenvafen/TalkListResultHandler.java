/*
 * On success, passes a page of talks to the profile feed together with its page number. Failed
 * responses are dropped without any message.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;

import com.zenvafen.TalkListListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.TicTalk;

import java.util.ArrayList;

class TalkListResultHandler implements TalkListListener {
    @NonNull
    final BaseProfileActivity activity;

    TalkListResultHandler(@NonNull BaseProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ArrayList<TicTalk> data, int page,
                           @NonNull ApiResponse response) {
        if (response.isSuccess()) {
            activity.feedFragment.updateTalks(data, page);
        }
    }
}
