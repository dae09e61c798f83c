/*
 * Forwards the answer to a comment delete request to the listener, along with the comment it
 * targeted.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;
import com.zenvafen.model.Comment;

class CommentDeleteCallback extends ResponseCallback {
	final CommentService service;
	final CommentDeleteListener listener;
	final Comment comment;
	
	CommentDeleteCallback(CommentService service, CommentDeleteListener listener, Comment comment) {
		super(service);
		this.service = service;
		this.listener = listener;
		this.comment = comment;
	}

	@Override
	public void onSuccess(ApiResponse response) {
		// The listener is called whatever the outcome, and it reads the response to learn whether
		// the delete took effect.
		listener.onCommentDeleted(comment, response);
	}
}
