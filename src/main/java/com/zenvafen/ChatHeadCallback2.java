package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.ChatHead;

public interface ChatHeadCallback2 {
	public void onChatHead(ChatHead head, int chatHeadId, ApiResponse response);
}
