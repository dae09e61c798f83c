package net.jalrirel.zenvafen.fragments;

import com.zenvafen.TalkPageListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.TicTalk;

import net.appwe.zenvafen.R;

/**
 * Result of a like or unlike. The like count and the liked state are stored on the talk before
 * the views read them back.
 */
class LikeCallback implements TalkPageListener {
    final CommentsFragment commentsFragment;

    LikeCallback(CommentsFragment commentsFragment) {
        this.commentsFragment = commentsFragment;
    }

    @Override
    public void onResponse(TicTalk tictalk, int likes, boolean liked, ApiResponse response) {
        // Re-enabled on every outcome. On failure the count and icon stay as they were.
        commentsFragment.likeButton.setEnabled(true);
        if (response.isSuccess()) {
            tictalk.setLikes(likes);
            tictalk.setLiked(liked);
            commentsFragment.likesCountView.setText(String.valueOf(tictalk.getLikes()));
            commentsFragment.likeButton
                    .setImageResource(tictalk.isLiked() ? R.drawable.like_button_highlight
                            : R.drawable.like_button_des);
        }
    }
}
