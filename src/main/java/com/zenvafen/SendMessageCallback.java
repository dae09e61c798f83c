/*
 * Handles the reply to sending a message. On success, the server's "message" and "messageType"
 * values replace the talk's content URL and type. The listener then gets the talk and the message
 * text.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.api.ResponseCallback;
import com.zenvafen.model.MessageType;
import com.zenvafen.model.TicTalk;

class SendMessageCallback extends ResponseCallback {
    final TicTalkService service;
    final TicTalk talk;
    final MessageListener listener;

    SendMessageCallback(TicTalkService ticTalkService, TicTalk ticTalk, MessageListener messageListener) {
        super(ticTalkService);
        this.service = ticTalkService;
        this.talk = ticTalk;
        this.listener = messageListener;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // On failure the listener gets the talk unchanged and an empty message, never null.
        String message = "";
        if (response.isSuccess()) {
            // optString returns an empty string for a missing key, so message is not null here
            // either.
            message = response.getJson().optString("message");
            MessageType messageType = MessageType.fromApiName(response.getJson().optString("messageType"));
            this.talk.setType(messageType);
            this.talk.setContentUrl(message);
        }
        this.listener.onResponse(this.talk, message, response);
    }
}
