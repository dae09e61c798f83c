/*
 * Redraws one talk in the profile feed when run. It then removes that talk from the shared
 * DownloadStorage instance, in that order.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;

import com.zenvafen.download.DownloadStorage;
import com.zenvafen.model.TicTalk;

import net.jalrirel.zenvafen.fragments.ProfileFeedFragment;

class TalkUpdateRunnable implements Runnable {
    final BaseProfileActivity activity;
    @NonNull
    final ProfileFeedFragment fragment;
    @NonNull
    final TicTalk talk;

    TalkUpdateRunnable(@NonNull BaseProfileActivity activity, @NonNull ProfileFeedFragment fragment,
                       @NonNull TicTalk talk) {
        this.activity = activity;
        this.fragment = fragment;
        this.talk = talk;
    }

    @Override
    public void run() {
        fragment.refreshTalk(talk);
        DownloadStorage.getInstance().remove(talk);
    }
}
