/*
 * Receives the partner reload that ChatProgressHandler starts. On success with a non-anonymous
 * user it stores that user as the partner and redraws the adapter; in every case it clears
 * pendingRequest so that another reload may start.
 */
package net.jalrirel.zenvafen.fragments;

import com.zenvafen.ChatHeadListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.ChatHead;

class ChatHeadLoadListener implements ChatHeadListener {
    final ChatFragment chatFragment;

    ChatHeadLoadListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onChatHead(ChatHead chat, int page, ApiResponse response) {
        if (response.isSuccess() && chat.getUser() != null && !chat.getUser().isAnonymous()) {
            chatFragment.otherUser = chat.getUser();
            if (chatFragment.adapter != null) {
                chatFragment.adapter.setPartner(chatFragment.otherUser);
                chatFragment.adapter.notifyDataSetChanged();
            }
        }
        chatFragment.pendingRequest = null;
    }
}
