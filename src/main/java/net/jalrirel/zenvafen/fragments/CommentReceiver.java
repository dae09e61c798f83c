/*
 * Adds comments delivered by broadcast to CommentsFragment's list while it is resumed. Only
 * comments for the talk the fragment shows are added, and comment ids this receiver has already
 * handled are skipped.
 */
package net.jalrirel.zenvafen.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvafen.model.Comment;
import com.zenvafen.model.TicTalk;

import java.util.HashSet;

class CommentReceiver extends BroadcastReceiver {
    final CommentsFragment commentsFragment;
    private HashSet<String> receivedIds = new HashSet<String>();

    CommentReceiver(CommentsFragment commentsFragment) {
        this.commentsFragment = commentsFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TicTalk tictalk = intent.getParcelableExtra("net.jalrirel.zenvafen.receivers.TictalkPushReceiver.extra.tictalk");
        Comment comment = intent.getParcelableExtra("net.jalrirel.zenvafen.receivers.TictalkPushReceiver.extra.comment");
        // Matching uses TicTalk.equals against the fragment's talk. Broadcasts for other talks are
        // left untouched, with no result code set and no abort.
        if (tictalk != null && tictalk.equals(commentsFragment.talk) && !receivedIds.contains(comment.getId())) {
            // Without an adapter the id is still recorded and the result code still set.
            if (commentsFragment.adapter != null)
                commentsFragment.addItem(comment);
            receivedIds.add(comment.getId());
            setResultCode(android.app.Activity.RESULT_OK);
        }
    }
}
