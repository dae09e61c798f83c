/*
 * Reveals one talk when run. Its delete time is set to the current time plus the talk's view
 * duration, a hidden talk is marked revealed, and the talk is pushed into the feed as a
 * single-item update.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;

import com.zenvafen.model.TalkVisibility;
import com.zenvafen.model.TicTalk;

import java.util.ArrayList;
import java.util.Arrays;

import net.jalrirel.zenvafen.fragments.ProfileFeedFragment;

class TalkRevealRunnable implements Runnable {
    final BaseProfileActivity activity;
    @NonNull
    final TicTalk talk;
    @NonNull
    final ProfileFeedFragment fragment;

    TalkRevealRunnable(@NonNull BaseProfileActivity activity, @NonNull TicTalk talk,
                       @NonNull ProfileFeedFragment fragment) {
        this.activity = activity;
        this.talk = talk;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // For example, if now is 1,000,000 and the view duration is 5,000, the delete time becomes
        // 1,005,000.
        talk.setDeleteTime(System.currentTimeMillis() + talk.getViewDuration());
        // Only Hidden changes; any other visibility is left as it was.
        if (talk.getViewable() == TalkVisibility.Hidden) {
            talk.setViewable(TalkVisibility.Revealed);
        }
        // Arrays.asList has a fixed size, so it is wrapped in an ArrayList for the feed. Page 0
        // is passed.
        fragment.updateTalks(new ArrayList<>(Arrays.asList(talk)), 0);
    }
}
