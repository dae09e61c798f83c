/*
 * Turns the response to a sent chat message into a ChatMessage, caches it under its head and then
 * hands it to the listener.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;
import com.zenvafen.model.ChatHead;
import com.zenvafen.model.ChatMessage;
import com.zenvafen.model.User;

class ChatMessageSendCallback extends ResponseCallback {
	final ChatService service;
	final String text;
	final User user;
	final ChatHead head;
	final ChatMessageCallback listener;
	
	ChatMessageSendCallback(ChatService service, String text, User user, 
			ChatHead head, ChatMessageCallback listener) {
		super(service);
		this.service = service;
		this.text = text;
		this.user = user;
		this.head = head;
		this.listener = listener;
	}

	@Override
	public void onSuccess(ApiResponse response) {
		// On a failed response the message stays null, so nothing is cached and the listener
		// receives null alongside the response.
		ChatMessage message = null;
		if (response.isSuccess()) {
			// The id comes from the response's extra object, while the text and sender are the
			// values captured when the send began.
			message = new ChatMessage().setId(response.getExtra().optString("message_id"))
					.setText(text).setFrom(user.getUserId());
		}
		if (message != null)
			ChatService.cacheMessage(head, message);
		listener.onChatMessage(head, message, response);		
	}
}
