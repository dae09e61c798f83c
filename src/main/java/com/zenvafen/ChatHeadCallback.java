/*
 * Delivers one page of a chat room's history: on success it builds a ChatHead from the response
 * extra and the server time, otherwise it passes null, and it always calls the listener with the
 * page number.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;
import com.zenvafen.model.ChatHead;

class ChatHeadCallback extends ResponseCallback {

    final ChatService chatService;
    final ChatHeadListener listener;
    final int pageNumber;

    ChatHeadCallback(ChatService chatService, ChatHeadListener listener, int pageNumber) {
        super(chatService);
        this.chatService = chatService;
        this.listener = listener;
        this.pageNumber = pageNumber;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // Null reaches the listener whenever isSuccess is false.
        ChatHead chatHead = null;
        if (response.isSuccess()) {
            chatHead = ChatHead.parse(response.getExtra(), response.getServerTime());
        }
        listener.onChatHead(chatHead, pageNumber, response);
    }

}
