/*
 * Acts as the final result receiver for the ordered new-chat-room broadcast. When no screen claims
 * it with RESULT_OK, it posts a notification that opens ChatActivity for the chat id, through the
 * owning receiver's postNotification.
 */
package net.jalrirel.zenvafen.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.jalrirel.zenvafen.ChatActivity;

class ChatRoomOrderedReceiver extends BroadcastReceiver {
    final String chatId;
    final String title;
    final TictalkPushReceiver owner;

    ChatRoomOrderedReceiver(TictalkPushReceiver owner, String chatId, String title)
    {
        super();
        this.owner = owner;
        this.chatId = chatId;
        this.title = title;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int result = getResultCode();

        if (result != Activity.RESULT_OK)
        {
            // No one caught the intent.

            Intent resultIntent = new Intent(context, ChatActivity.class);
            resultIntent.putExtra("chat_id", chatId);

            // setFlag false skips the NEW_NOTIFICATION broadcast and the newNotificationShown
            // flag. The notification gets a fresh IdGenerator id, so rooms never replace each
            // other.
            owner.postNotification(context, title, resultIntent, false);
        }
    }
}
