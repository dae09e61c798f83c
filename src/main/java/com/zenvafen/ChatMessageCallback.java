/*
 * Receives the result of a chat message call for one head, together with its API response.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.ChatHead;
import com.zenvafen.model.ChatMessage;

public interface ChatMessageCallback {
	public void onChatMessage(ChatHead head, ChatMessage message,
			ApiResponse response);
}
