/*
 * Selects the last row of CommentsFragment's list, reached through the AddCommentCallback that
 * posted it after adding a comment.
 */
package net.jalrirel.zenvafen.fragments;

class ScrollToLastCommentRunnable implements Runnable {
    final AddCommentCallback addCommentCallback;

    ScrollToLastCommentRunnable(AddCommentCallback addCommentCallback) {
        this.addCommentCallback = addCommentCallback;
    }

    @Override
    public void run() {
        addCommentCallback.commentsFragment.listView.setSelection(addCommentCallback.commentsFragment.adapter.getCount() - 1);
    }
}
