/*
 * Sends chat requests to the server and keeps a static, process-wide cache of messages grouped by
 * chat head. Each request method builds a POST ApiRequest, names the JSON key that holds the
 * payload, and hands the reply to a callback class that parses it and notifies the caller's
 * listener. The cache belongs to the class, not to an instance, so it outlives any single service
 * until clearChatMessages empties it.
 */
package com.zenvafen;

import android.content.Context;

import com.zenvafen.api.ApiClient;
import com.zenvafen.api.ApiRequest;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.ChatHead;
import com.zenvafen.model.ChatMessage;
import com.zenvafen.model.User;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles chat-related services.
 */
public final class ChatService extends ApiClient {
    /**
     * Grouping depends on how ChatHead defines equals and hashCode, since heads are the keys of
     * this HashMap.
     */
    public static HashMap<ChatHead, ArrayList<ChatMessage>> chatMessages = new HashMap<ChatHead, ArrayList<ChatMessage>>();

    private ChatService(Context context) {
        super(context);
    }

    public static ChatService create(Context context) {
        return new ChatService(context);
    }

    public void getActiveChatRooms(int pageNumber, final ChatHeadsCallback listener) {
        new ApiRequest(this, "POST",
                "https://server.example/tictalk/getListOFActiveChatRooms.php")
                .addParam("pageNumber", pageNumber)
                .setDataKey("chats")
                .execute(new ChatRoomsCallback(this, listener, pageNumber));
    }

    /**
     * Returns the pending future, unlike getActiveChatRooms, so the caller can keep a handle on
     * the history request.
     */
    public com.koushikdutta.async.future.Future<ApiResponse> getChatRoomHistory(String chatId, int pageNumber,
            final ChatHeadListener listener) {
        return new ApiRequest(this, "POST",
                "https://server.example/tictalk/getChatRoomHistory.php")
                .addParam("chatID", chatId)
                .addParam("pageNumber", pageNumber)
                .setDataKey("room")
                .execute(new ChatHeadCallback(this, listener, pageNumber));
    }

    public void sendChatMessage(final ChatHead head, final String message, final ChatMessageCallback listener) {
        // The sender is read now, before the request runs, and handed to the send callback with
        // the message and head.
        final User user = UserApi.getCurrentUser();
        new ApiRequest(this, "POST",
                "https://server.example/tictalk/sendChatMessage.php")
                .addParam("chatID", head.getChatRoomId())
                .addParam("text", message)
                .setDataKey("chatMessage")
                .execute(new ChatMessageSendCallback(this, message, user, head, listener));

    }

    static void cacheMessage(ChatHead head, ChatMessage message) {
        ArrayList<ChatMessage> messages = chatMessages.get(head);
        // The first message for a head creates its list; later ones are appended in call order.
        if (messages == null) {
            messages = new ArrayList<ChatMessage>();
            chatMessages.put(head, messages);
        }
        messages.add(message);
    }

    public static void clearChatMessages() {
        chatMessages.clear();
    }
}
