/*
 * Receives incoming chat pushes while a tab screen is visible. It shows the chat dot and aborts
 * the ordered broadcast so lower-priority receivers skip it. On ChatHeadsActivity it refreshes the
 * chat list; on any other screen it reports RESULT_OK back.
 */
package net.jalrirel.zenvafen.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import net.jalrirel.zenvafen.ChatHeadsActivity;

class ChatNotificationReceiver extends BroadcastReceiver {

    final BottomTabsActivity activity;

    ChatNotificationReceiver(BottomTabsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        this.activity.chatNotificationIndicator.setVisibility(View.VISIBLE);
        abortBroadcast();

        if (this.activity instanceof ChatHeadsActivity) {
            ((ChatHeadsActivity) this.activity).refreshChatHeads();
        } else {
            setResultCode(Activity.RESULT_OK);
        }

    }
}
