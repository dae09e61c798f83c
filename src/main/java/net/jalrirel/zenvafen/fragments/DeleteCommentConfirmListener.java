/*
 * Links a comment chosen by long-press in CommentsFragment to the confirmation dialog. Yes shows
 * the hold-on state and asks the comment service to delete the comment, and the fragment receives
 * the result in onCommentDeleted. No does nothing.
 */
package net.jalrirel.zenvafen.fragments;

import com.zenvafen.model.Comment;

import net.jalrirel.zenvafen.core.BaseActivity;

class DeleteCommentConfirmListener implements ItemDialogListener {
    final CommentsFragment commentsFragment;
    final Comment comment;

    DeleteCommentConfirmListener(CommentsFragment commentsFragment, Comment comment) {
        this.commentsFragment = commentsFragment;
        this.comment = comment;
    }

    @Override
    public void onPositive(ConfirmDialogFragment dialogFragment) {
        ((BaseActivity) commentsFragment.getActivity()).showHoldOn();
        commentsFragment.commentService.deleteComment(comment, commentsFragment);
    }

    @Override
    public void onNegative(ConfirmDialogFragment dialogFragment) {

    }
}
