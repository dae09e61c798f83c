/*
 * Told when a comment delete request has an answer from the server.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.Comment;

public interface CommentDeleteListener {
	void onCommentDeleted(Comment comment, ApiResponse response);
}
