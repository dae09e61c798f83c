/*
 * Acts as the final result receiver for the ordered chat-message broadcast that
 * TictalkPushReceiver.showChatMessageNotification sends. If no screen in the chain set RESULT_OK,
 * the message is queued in TictalkPushReceiver.pendingChatMessages under its chat id, and a system
 * notification that opens ChatActivity for that chat is posted. Its sound and vibration throttle
 * reads and writes TictalkPushReceiver.lastAlertTime. Chat alerts and all other push alerts
 * therefore share one alert window.
 */
package net.jalrirel.zenvafen.receivers;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zenvafen.model.ChatMessage;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.ChatActivity;
import net.jalrirel.zenvafen.utils.IdGenerator;

class ChatMessageOrderedReceiver extends BroadcastReceiver
{
    final String chatId;
    final String title;
    final ChatMessage message;
    final TictalkPushReceiver owner;

    ChatMessageOrderedReceiver(TictalkPushReceiver owner, String chatId, ChatMessage message, String title)
    {
        super();
        this.owner = owner;
        this.chatId = chatId;
        this.message = message;
        this.title = title;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // sendOrderedBroadcast starts the result code at 0, which is not RESULT_OK. So this branch
        // runs unless some receiver earlier in the chain explicitly set RESULT_OK.
        int result = getResultCode();

        if (result != Activity.RESULT_OK)
        {
            // No one caught the intent.

			ArrayList<ChatMessage> existing = TictalkPushReceiver.pendingChatMessages.get(chatId);

			// The list for a chat is created on its first unclaimed message, and later ones are
			// appended. takePendingChatMessages therefore hands them out in arrival order and
			// removes the entry.
			if (existing == null)
			{
				existing = new ArrayList<ChatMessage>();
				TictalkPushReceiver.pendingChatMessages.put(chatId, existing);
			}

			existing.add(message);


			// ChatActivity gets the chat id under the "chat_id" extra.
			Intent resultIntent = new Intent(context, ChatActivity.class);
			resultIntent.putExtra("chat_id", chatId);
			String text;

			// Falls back to the push's notification text, which is passed in as title, when there
			// is no message text.
			if (message != null && message.getText() != null)
			{
				text = message.getText();
			}
			else
			{
				text = title;
			}

			int uniqueId;

			// A numeric chat id becomes the notification id and request code. For example, "42"
			// gives 42, so a newer message in the same chat replaces the earlier notification and
			// cancelNotificationById(context, "42") removes it. Non-numeric ids get a fresh
			// IdGenerator id, so each message shows separately.
			try
			{
				uniqueId = Integer.parseInt(chatId);
			}
			catch (Exception exc)
			{
				uniqueId = IdGenerator.nextId();
			}

            PendingIntent resultPendingIntent;

            // Both branches build a back stack from the manifest parents of ChatActivity. The
            // platform TaskStackBuilder is used from Jelly Bean on, and the support library copy
            // below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Construct a Task Stack Builder
                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);

                // Add the parent stack from the Manifest and the new activity
                taskStackBuilder.addNextIntentWithParentStack(resultIntent);

                // With the same request code, FLAG_UPDATE_CURRENT refreshes the extras of the
                // chat's existing PendingIntent instead of keeping the old ones.
                resultPendingIntent = taskStackBuilder.getPendingIntent(uniqueId, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else
            {
                android.support.v4.app.TaskStackBuilder taskStackBuilder = android.support.v4.app.TaskStackBuilder.create(context);
                taskStackBuilder.addNextIntentWithParentStack(resultIntent);
                resultPendingIntent = taskStackBuilder.getPendingIntent(uniqueId, PendingIntent.FLAG_UPDATE_CURRENT);
            }

			// The notification starts silent, with an empty vibration pattern and no sound. Sound
			// and vibration are added only if the throttle below allows them.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setContentTitle(title)
							.setContentText(text)
							.setTicker(text)
							.setStyle(new NotificationCompat.BigTextStyle().bigText(text))
							.setSmallIcon(R.drawable.notif_icon)
							.setAutoCancel(true)
							.setLights(0xff00b8d3, 1000, 3000)
							.setVibrate(new long[] {})
                			.setSound((Uri)null)
							.setContentIntent(resultPendingIntent)
							.setWhen(System.currentTimeMillis());

			long now = System.currentTimeMillis();

			// The comparison is strict. If the last alert was at 10,000 ms, a message at 13,000 or
			// exactly 14,000 stays silent, while one at 14,001 vibrates, sounds and moves
			// lastAlertTime to 14,001.
			if (now - TictalkPushReceiver.lastAlertTime > TictalkPushReceiver.alertIntervalMillis)
			{
				TictalkPushReceiver.lastAlertTime = now;

				builder.setVibrate(new long[] {0, 400, 100, 400});
				builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			}

			NotificationManager notificationManager = TictalkPushReceiver.getNotificationManager(context);

			// Posting under an id that is already showing replaces that notification.
			notificationManager.notify(uniqueId, builder.build());
        }
    }
}
