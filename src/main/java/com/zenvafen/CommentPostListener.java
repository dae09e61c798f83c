/*
 * Single-method callback that receives a TicTalk, a Comment and an ApiResponse together.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.Comment;
import com.zenvafen.model.TicTalk;

public interface CommentPostListener {
	void onCommentPosted(TicTalk tictalk, Comment comment, ApiResponse response);
}
