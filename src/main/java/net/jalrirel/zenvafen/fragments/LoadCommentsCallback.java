/*
 * Forwards each loaded page of comments to CommentsFragment.appendPage with its page number. The
 * talk and the response are ignored here.
 */
package net.jalrirel.zenvafen.fragments;

import com.zenvafen.CommentsListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.Comment;
import com.zenvafen.model.TicTalk;

import java.util.ArrayList;

class LoadCommentsCallback implements CommentsListener {
    final CommentsFragment commentsFragment;

    LoadCommentsCallback(CommentsFragment commentsFragment) {
        this.commentsFragment = commentsFragment;
    }

    @Override
    public void onCommentsLoaded(TicTalk tictalk, ArrayList<Comment> comments, int page,
                                 ApiResponse response) {
        commentsFragment.appendPage(comments, page);
    }
}
