/*
 * Handles the reply to a sent chat message. On success the message the service returns is appended
 * and the list scrolls to it. On failure a short toast shows the error, and the input, which was
 * already cleared, is not refilled.
 */
package net.jalrirel.zenvafen.fragments;

import android.widget.Toast;

import com.zenvafen.ChatMessageCallback;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.ChatHead;
import com.zenvafen.model.ChatMessage;

class SendMessageCallback implements ChatMessageCallback {
    final ChatFragment chatFragment;

    SendMessageCallback(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onChatMessage(ChatHead chatHead, ChatMessage message, ApiResponse response) {
        if (response.isSuccess()) {
            chatFragment.addMessage(message);
            chatFragment.scrollToBottom();
        } else {
            Toast.makeText(chatFragment.getActivity(), response.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
