/*
 * Parses one page of users who liked a talk and reports them to the listener, with the talk and
 * the page number.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.util.ArrayList;

class LikesLoadCallback extends ResponseCallback {
	final TicTalkService service;
	final TalkUsersListener listener;
	final TicTalk talk;
	final int pageNumber;
	
	LikesLoadCallback(TicTalkService service, 
			TalkUsersListener listener, TicTalk talk, int pageNumber) {
		super(service);
		this.service = service;
		this.listener = listener;
		this.talk = talk;
		this.pageNumber = pageNumber;
	}

	@Override
	public void onSuccess(ApiResponse response) {
		// When the request fails the listener gets this empty list rather than null.
		ArrayList<User> users = new ArrayList<User>();
		if (response.isSuccess()) {
			users = User.fromJsonArray(response.getArray());
		}
		listener.onResponse(talk, users, pageNumber, response);
	}
}
