/*
 * Parses a page of comments from the response array and reports it to the listener with the talk
 * and the page number.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;
import com.zenvafen.model.Comment;
import com.zenvafen.model.TicTalk;

import java.util.ArrayList;

class CommentsLoadCallback extends ResponseCallback {
	final CommentService service;
	final CommentsListener listener;
	final TicTalk talk;
	final int pageNumber;
	
	CommentsLoadCallback(CommentService service, 
			CommentsListener listener, TicTalk talk, int pageNumber) {
		super(service);
		this.service = service;
		this.listener = listener;
		this.talk = talk;
		this.pageNumber = pageNumber;
	}

	@Override
	public void onSuccess(ApiResponse response) {
		// Starts as an empty list, so a failed response still reaches the listener with no
		// comments instead of null.
		ArrayList<Comment> comments = new ArrayList<Comment>();
		if (response.isSuccess()) {
			comments = Comment.parseList(response.getArray());
		}

		listener.onCommentsLoaded(talk, comments, pageNumber, response);
	}
}
