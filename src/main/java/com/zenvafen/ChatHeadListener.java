package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.ChatHead;

public interface ChatHeadListener {
	public void onChatHead(ChatHead head, int pageNumber, ApiResponse response);
}
