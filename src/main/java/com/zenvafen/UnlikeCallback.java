/*
 * Reads the like count after an unlike request and reports it to the listener with a status flag.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;
import com.zenvafen.model.TicTalk;

class UnlikeCallback extends ResponseCallback {
	final TicTalkService service;
	final TalkPageListener listener;
	final TicTalk talk;
	
	UnlikeCallback(TicTalkService service, 
			TalkPageListener listener, TicTalk talk) {
		super(service);
		this.service = service;
		this.listener = listener;
		this.talk = talk;
	}

	@Override
	public void onSuccess(ApiResponse response) {
		int numOfLikes = 0;
		if (response.isSuccess()) {
			numOfLikes = response.getJson().optInt("numOfLikes");
		}
		// The flag is the inverse of success, so a successful unlike reports false and a failed
		// one reports true with a count of 0.
		listener.onResponse(talk, numOfLikes, !response.isSuccess(), response);
	}
}
