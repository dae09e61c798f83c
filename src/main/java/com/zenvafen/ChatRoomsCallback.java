/*
 * Parses a page of active chat rooms into ChatHead objects using the response's server time, and
 * returns them with the requested page number to the ChatHeadsCallback given to
 * ChatService.getActiveChatRooms.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;
import com.zenvafen.model.ChatHead;

import java.util.ArrayList;

class ChatRoomsCallback extends ResponseCallback {

    final ChatService chatService;
    final ChatHeadsCallback listener;
    final int pageNumber;

    ChatRoomsCallback(ChatService chatService, final ChatHeadsCallback listener, int pageNumber) {
        super(chatService);
        this.chatService = chatService;
        this.listener = listener;
        this.pageNumber = pageNumber;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // Stays empty, not null, when the request fails.
        ArrayList<ChatHead> chats = new ArrayList<ChatHead>();
        if (response.isSuccess())
            chats = ChatHead.parseList(response.getArray(), response.getServerTime());
        listener.onChatHeads(chats, pageNumber, response);
    }

}
