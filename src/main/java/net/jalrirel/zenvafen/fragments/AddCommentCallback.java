/*
 * Handles the result of posting a comment from CommentsFragment. On success it adds the returned
 * comment and, once the list has laid out, scrolls to the last row; on failure it shows the error
 * as a long toast.
 */
package net.jalrirel.zenvafen.fragments;

import android.widget.Toast;

import com.zenvafen.CommentPostListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.Comment;
import com.zenvafen.model.TicTalk;

class AddCommentCallback implements CommentPostListener {
    final CommentsFragment commentsFragment;

    AddCommentCallback(CommentsFragment commentsFragment) {
        this.commentsFragment = commentsFragment;
    }

    @Override
    public void onCommentPosted(TicTalk tictalk, Comment comment, ApiResponse response) {
        // Results that arrive after the fragment has lost its activity are ignored entirely.
        if (commentsFragment.getActivity() != null) {
            if (response.isSuccess()) {
                // A successful post that returns no comment changes nothing.
                if (comment != null) {
                    commentsFragment.addItem(comment);
                    commentsFragment.listView.post(new ScrollToLastCommentRunnable(this));
                }
            } else {
                Toast.makeText(commentsFragment.getActivity(), response.getErrorMessage(),
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
