/*
 * Builds the newly posted comment from the response and passes it to the listener, with the talk
 * it belongs to.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;
import com.zenvafen.model.Comment;
import com.zenvafen.model.TicTalk;

class CommentPostCallback extends ResponseCallback {
	final CommentService service;
	final CommentPostListener listener;
	final TicTalk talk;
	
	CommentPostCallback(CommentService service, CommentPostListener listener, TicTalk talk) {
		super(service);
		this.service = service;
		this.listener = listener;
		this.talk = talk;
	}

	@Override
	public void onSuccess(ApiResponse response) {
		// The comment stays null when the post failed or parsing returned null, but the listener
		// is still called.
		Comment comment = null;
		if (response.isSuccess()) {
			comment = Comment.parse(response.getExtra());
			if (comment != null) {
				// A fresh comment gets the app's localized just-now text as its timestamp instead
				// of a server time.
				comment.setTimestamp(ApplicationHolder.getApplication().getString(StringIds.just_now));
			}
		}
		listener.onCommentPosted(talk, comment, response);
	}
}
