/*
 * Converts a page of sent talks into TicTalk objects, marks them in the shared download storage
 * and passes them to the listener with the page number.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;
import com.zenvafen.model.TicTalk;

import java.util.ArrayList;

class SentLoadCallback extends ResponseCallback {
	final TicTalkService service;
	final TalkListListener listener;
	final int pageNumber;
	
	SentLoadCallback(TicTalkService service, 
			TalkListListener listener, int pageNumber) {
		super(service);
		this.service = service;
		this.listener = listener;
		this.pageNumber = pageNumber;
	}

	@Override
	public void onSuccess(ApiResponse response) {
		// An empty default means a failed request reports an empty page, not null.
		ArrayList<TicTalk> messages = new ArrayList<TicTalk>();
		if (response.isSuccess()) {
			messages = TicTalk.fromJsonArray(response.getArray(), response.getServerTime());
		}
		TicTalkService.downloadStorage.markDownloaded(messages);
		listener.onResponse(messages, pageNumber, response);
	}
}
