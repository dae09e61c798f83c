/*
 * Passes the answer to a talk delete request straight to the listener, with the talk it targeted.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;
import com.zenvafen.model.TicTalk;

class DeleteTicTalkCallback extends ResponseCallback {
	final TicTalkService service;
	final TalkListener listener;
	final TicTalk talk;
	
	DeleteTicTalkCallback(TicTalkService service, 
			TalkListener listener, TicTalk talk) {
		super(service);
		this.service = service;
		this.listener = listener;
		this.talk = talk;
	}

	@Override
	public void onSuccess(ApiResponse response) {
		// Called on every answer, so success must be read from the response.
		listener.onResponse(talk, response);
	}
}
