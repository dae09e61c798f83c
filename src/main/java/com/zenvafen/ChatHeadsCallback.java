/*
 * Receives one page of chat heads with its page number and the raw API response.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.ChatHead;

import java.util.ArrayList;

public interface ChatHeadsCallback {
	void onChatHeads(ArrayList<ChatHead> heads, int pageNumber, ApiResponse response);
}
