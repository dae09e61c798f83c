/*
 * Adds chat messages delivered by broadcast to ChatFragment while it is resumed. Any message id
 * this receiver has already handled is skipped.
 */
package net.jalrirel.zenvafen.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenvafen.model.ChatMessage;

import java.util.HashSet;

class ChatMessageReceiver extends BroadcastReceiver {
    final ChatFragment chatFragment;
    private HashSet<String> receivedIds = new HashSet<String>();

    ChatMessageReceiver(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String chatId = intent.getStringExtra("net.jalrirel.zenvafen.receivers.TictalkPushReceiver.extra.chat_id");
        ChatMessage message = intent.getParcelableExtra("net.jalrirel.zenvafen.receivers.TictalkPushReceiver.extra.message");
        // Messages for other rooms are not added and get no result code.
        if (TextUtils.equals(chatId, chatFragment.chatId)) {
            // receivedIds lives as long as the fragment's receiver field, so a repeated delivery
            // of the same id is added only once.
            if (!receivedIds.contains(message.getId())) {
                // Without an adapter the message is not shown, but its id is still recorded.
                if (chatFragment.adapter != null) {
                    chatFragment.addMessage(message);
                    chatFragment.scrollToBottom();
                }
                receivedIds.add(message.getId());
            }
            // Sets the ordered broadcast's result to OK only for messages of this room.
            setResultCode(android.app.Activity.RESULT_OK);
        }
        // Keep the ordered broadcast from reaching further receivers
        abortBroadcast();
    }
}
