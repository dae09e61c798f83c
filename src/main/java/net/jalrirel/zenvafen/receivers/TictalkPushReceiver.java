/*
 * Turns each push type into a notification through postNotification. Each call builds a back-stack
 * PendingIntent under a fresh id, and sound and vibration are throttled through the static
 * lastAlertTime. Chat messages, chat rooms and comments are first sent as ordered broadcasts that
 * only holders of the matching permission receive. A screen registered through one of the register
 * methods claims an item by setting RESULT_OK, and the screens drain the queues with
 * takePendingChatMessages and takePendingComments. They can also poll or reset the
 * newNotificationShown and chatPending flags. All of this state is static, so every receiver
 * instance in the process shares it.
 */
package net.jalrirel.zenvafen.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zenvafen.model.ChatMessage;
import com.zenvafen.model.Comment;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.CommentsActivity;
import net.jalrirel.zenvafen.FeedsActivity;
import net.jalrirel.zenvafen.LoginActivity;
import net.jalrirel.zenvafen.MyProfileActivity;
import net.jalrirel.zenvafen.RequestsActivity;
import net.jalrirel.zenvafen.UserProfileActivity;
import net.jalrirel.zenvafen.utils.IdGenerator;

/**
 * Turns pushes into system notifications and throttles their sound and vibration. Chat and
 * comment pushes are first offered to the app through ordered broadcasts, and a notification is
 * posted only if nothing claims them.
 */
public class TictalkPushReceiver extends Receiver {

    /**
     * 4,000 ms between alerts that vibrate or play a sound.
     */
    static final long alertIntervalMillis = TimeUnit.SECONDS.toMillis(4);

    /**
     * Shared with ChatMessageOrderedReceiver. Starting at 0 means the first alert in the process
     * always sounds.
     */
    static long lastAlertTime = 0;

    /**
     * 120,000 ms, measured from the latest like seen for a talk, whether or not it was shown.
     */
    private static final long likeCooldownMillis = TimeUnit.MINUTES.toMillis(2);

    /**
     * Each like push builds a new TicTalk, so matching entries here depends on TicTalk's equals
     * and hashCode.
     */
    private static final HashMap<TicTalk, Long> lastLikeTimes = new HashMap<TicTalk, Long>();

    /**
     * Maps a string key to a notification id for cancelNotificationByKey.
     */
    private static HashMap<String, Integer> notificationIds = new HashMap<String, Integer>();

    /**
     * Comments that no open screen claimed, in arrival order, keyed by the talk's message id.
     */
    private static HashMap<String, ArrayList<Comment>> pendingComments = new HashMap<String, ArrayList<Comment>>();
    /**
     * Set only by postNotification when setFlag is true, and cleared only by
     * clearNewNotificationFlag.
     */
    private static boolean newNotificationShown = false;
    /**
     * Unregistering first keeps a repeated call from registering the receiver twice. The
     * IllegalArgumentException thrown for a receiver that is not registered is ignored. The
     * permission argument admits only broadcasters holding the NOTIFICATIONS permission.
     */
    public static void registerNewNotificationReceiver(Context context, BroadcastReceiver receiver)
    {
        try
        {
            context.unregisterReceiver(receiver);
        }
        catch (IllegalArgumentException iarg)
        {
        }

        context.registerReceiver(receiver, new IntentFilter("net.jalrirel.zenvafen.receivers.TictalkPushReceiver.NEW_NOTIFICATION"),
                "net.jalrirel.zenvafen.permission.NOTIFICATIONS", null);
    }

    public static boolean isNewNotificationShown()
    {
        return newNotificationShown;
    }

    public static void clearNewNotificationFlag()
    {
        newNotificationShown = false;
    }

    static NotificationManager getNotificationManager(Context context)
    {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The flag-setting variant, used by the like, friend-accepted, follow, private-message, wall
     * and friend-request types.
     */
    private void showNotification(final Context context, final String message, final Intent targetIntent)
    {
        postNotification(context, message, targetIntent, true);
    }

    /**
     * Synchronized on this receiver instance. The static fields it touches are shared across all
     * instances.
     */
    synchronized void postNotification(Context context, final String message, final Intent targetIntent, boolean setFlag)
    {
        if (setFlag)
        {
            // The NEW_NOTIFICATION broadcast goes out before the notification is built. Only
            // receivers holding the NOTIFICATIONS permission get it.
            newNotificationShown = true;

            context.sendBroadcast(new Intent("net.jalrirel.zenvafen.receivers.TictalkPushReceiver.NEW_NOTIFICATION"),
                    "net.jalrirel.zenvafen.permission.NOTIFICATIONS");
        }


        // A fresh id per call means every notification posted here stays separate. As the request
        // code, it also keeps each PendingIntent distinct.
        int uniqueId = IdGenerator.nextId();

        PendingIntent resultPendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Construct a Task Stack Builder
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);

            // Add the parent stack from the Manifest and the new activity
            taskStackBuilder.addNextIntentWithParentStack(targetIntent);

            resultPendingIntent = taskStackBuilder.getPendingIntent(uniqueId, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else
        {
            android.support.v4.app.TaskStackBuilder taskStackBuilder = android.support.v4.app.TaskStackBuilder.create(context);
            taskStackBuilder.addNextIntentWithParentStack(targetIntent);
            resultPendingIntent = taskStackBuilder.getPendingIntent(uniqueId, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setTicker(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSmallIcon(R.drawable.notif_icon)
                .setAutoCancel(true)
                .setLights(0xff00b8d3, 1000, 3000)
                .setVibrate(new long[] {})
                .setSound((Uri)null)
                .setContentIntent(resultPendingIntent);


        // Same strict four-second window as chat messages. An alert 3,999 ms after the previous
        // one is posted silently and does not move lastAlertTime.
        long now = System.currentTimeMillis();

        // Vibrate and play a sound at most once per alert interval.
        if (now - lastAlertTime > alertIntervalMillis)
        {
            lastAlertTime = now;

            builder.setVibrate(new long[] {0, 400, 100, 400});
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }


        getNotificationManager(context).notify(uniqueId, builder.build());
    }

    @Override
    protected void showReminderNotification(final Context context, final String message) {
        // Reminders open LoginActivity and do not set the new-notification flag.
        postNotification(context, message, new Intent(context, LoginActivity.class), false);
    }

    @Override
    protected void showSeenNotification(final Context context, final String message, final User user) {

        Intent resultIntent;

        // A seen push whose user could not be parsed opens the feeds screen instead of a profile.
        if (user != null)
        {
            resultIntent = new Intent(context, UserProfileActivity.class);
            resultIntent.putExtra("user", user);
        }
        else
        {
            resultIntent = new Intent(context, FeedsActivity.class);
        }

        postNotification(context, message, resultIntent, false);
    }

    @Override
    protected void showLikeNotification(Context context, TicTalk tictalk, String message) {

        // If likes arrive at 0, 60,000 and 150,000 ms, only the first is shown. Each suppressed
        // like moves the stored time forward, so another is shown only after a full two-minute
        // gap.
        long now = System.currentTimeMillis();

        Long lastShown = lastLikeTimes.get(tictalk);

        if (lastShown != null)
        {
            if (now - lastShown < likeCooldownMillis)
            {
                lastLikeTimes.put(tictalk, now);

                return;
            }
        }
        // A shown like is recorded too, so the interval runs from it.
        lastLikeTimes.put(tictalk, now);

        Intent commentsIntent = new Intent(context, CommentsActivity.class);
        commentsIntent.putExtra("tictalk", tictalk);

        showNotification(context, message, commentsIntent);
    }

    @Override
    protected void showFriendAcceptedNotification(Context context, String message, User user) {
        Intent profileIntent = new Intent(context, UserProfileActivity.class);
        profileIntent.putExtra("user", user);

        showNotification(context, message, profileIntent);
    }

    @Override
    protected void showFollowNotification(Context context, String message, User user) {
        Intent userProfileIntent = new Intent(context, UserProfileActivity.class);
        userProfileIntent.putExtra("user", user);

        showNotification(context, message, userProfileIntent);
    }

    @Override
    protected void showPrivateMessageNotification(Context context, String message) {
        Intent loginIntent = new Intent(context, LoginActivity.class);
        showNotification(context, message, loginIntent);

    }

    @Override
    protected void showWallNotification(Context context, String message) {
        Intent profileIntent = new Intent(context, MyProfileActivity.class);
        showNotification(context, message, profileIntent);
    }

    @Override
    protected void showFriendRequestNotification(Context context, String message, String senderId) {
        // Opens the requests screen. senderId is not put on the intent.
        Intent requestsIntent = new Intent(context, RequestsActivity.class);
        showNotification(context, message, requestsIntent);
    }

    @Override
    protected void showGenericNotification(Context context, String message) {
        postNotification(context, message, new Intent(context, LoginActivity.class), false);
    }

    /**
     * Same unregister-then-register pattern, limited to broadcasters holding the COMMENTS
     * permission.
     */
    public static void registerCommentReceiver(Context context, BroadcastReceiver receiver)
    {
        try
        {
            context.unregisterReceiver(receiver);
        }
        catch (IllegalArgumentException iarg)
        {
        }

        context.registerReceiver(receiver, new IntentFilter("net.jalrirel.zenvafen.receivers.TictalkPushReceiver.NEW_COMMENT"),
                "net.jalrirel.zenvafen.permission.COMMENTS", null);
    }

    /**
     * Removing the entry hands each queued comment out only once. The result is an empty list,
     * never null, when nothing is queued.
     */
    public static ArrayList<Comment> takePendingComments(String messageId)
    {
        ArrayList<Comment> result = pendingComments.remove(messageId);

        if (result == null)
        {
            result = new ArrayList<Comment>();
        }

        return result;
    }

    public static void cancelNotificationByKey(Context context, String key)
    {
        // Cancels the notification but leaves the key in the map.
        if (notificationIds.containsKey(key))
        {
            int id = notificationIds.get(key);

            getNotificationManager(context).cancel(id);
        }
    }

    public static void clearPendingComments()
    {
        pendingComments.clear();
    }

    /**
     * Same ordered scheme as chat messages: the open comments screen of the talk claims the
     * comment with RESULT_OK; if nobody does, it is queued for that screen and notified.
     */
    @Override
    protected void showCommentNotification(Context context, final TicTalk tictalk, final Comment comment, final String message) {
        final Intent commentsIntent = new Intent(context, CommentsActivity.class);
        commentsIntent.putExtra("tictalk", tictalk);

        Intent broadcast = new Intent("net.jalrirel.zenvafen.receivers.TictalkPushReceiver.NEW_COMMENT");
        broadcast.putExtra("net.jalrirel.zenvafen.receivers.TictalkPushReceiver.extra.tictalk", tictalk);
        broadcast.putExtra("net.jalrirel.zenvafen.receivers.TictalkPushReceiver.extra.comment", comment);

        // The initial result code 0 is not RESULT_OK, so the anonymous final receiver queues and
        // notifies unless a comments screen sets RESULT_OK. The final receiver is passed as the
        // result receiver of sendOrderedBroadcast, so it runs after the whole chain even without
        // the permission.
        context.sendOrderedBroadcast(broadcast, "net.jalrirel.zenvafen.permission.COMMENTS", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (getResultCode() != android.app.Activity.RESULT_OK) {
                    // The queue key is the talk's message id, which Receiver takes from the push's
                    // "relatedTo".
                    if (!pendingComments.containsKey(tictalk.getMessageId()))
                        pendingComments.put(tictalk.getMessageId(), new ArrayList<Comment>());
                    pendingComments.get(tictalk.getMessageId()).add(comment);
                    // No new-notification flag is set, and the notification gets a fresh id.
                    postNotification(context, message, commentsIntent, false);
                }
            }
        }, null, 0, null, null);
    }

    /**
     * Subscribes to chat messages only. registerChatReceiver below takes both messages and new
     * rooms.
     */
    public static void registerChatMessageReceiver(Context context, BroadcastReceiver receiver)
    {
        try
        {
            context.unregisterReceiver(receiver);
        }
        catch (IllegalArgumentException iarg)
        {
        }

        context.registerReceiver(receiver, new IntentFilter("net.jalrirel.zenvafen.receivers.TictalkPushReceiver.NEW_CHAT_MESSAGE"),
                "net.jalrirel.zenvafen.permission.CHAT", null);
    }

    /**
     * Both actions share one filter. Because the receiver is unregistered first, it keeps only the
     * filter from its latest register call.
     */
    public static void registerChatReceiver(Context context, BroadcastReceiver receiver)
    {
        try
        {
            context.unregisterReceiver(receiver);
        }
        catch (IllegalArgumentException iarg)
        {
        }

        IntentFilter filter = new IntentFilter("net.jalrirel.zenvafen.receivers.TictalkPushReceiver.NEW_CHAT_MESSAGE");

        filter.addAction("net.jalrirel.zenvafen.receivers.TictalkPushReceiver.NEW_CHAT_ROOM");

        context.registerReceiver(receiver, filter, "net.jalrirel.zenvafen.permission.CHAT", null);
    }

    /**
     * Set on every chat message or room push, claimed or not. Cleared only by clearChatPending.
     */
    private static boolean chatPending = false;

    public static void clearChatPending()
    {
        chatPending = false;
    }

    public static boolean isChatPending()
    {
        return chatPending;
    }

    /**
     * Package-visible because ChatMessageOrderedReceiver fills it. takePendingChatMessages drains
     * one chat at a time.
     */
    static HashMap<String, ArrayList<ChatMessage>> pendingChatMessages = new HashMap<String, ArrayList<ChatMessage>>();


    public static ArrayList<ChatMessage> takePendingChatMessages(String chatId)
    {
        ArrayList<ChatMessage> result = pendingChatMessages.remove(chatId);

        if (result == null)
        {
            result = new ArrayList<ChatMessage>();
        }

        return result;
    }

    /**
     * Matches the ids ChatMessageOrderedReceiver uses for numeric chat ids: "42" cancels
     * notification 42. Non-numeric text, null or "0" leaves uniqueId at 0, and nothing is
     * cancelled.
     */
    static public void cancelNotificationById(Context context, String id)
    {
        int uniqueId = 0;

        try
        {
            uniqueId = Integer.parseInt(id);
        }
        catch (Exception exc)
        {
        }

        if (uniqueId != 0)
        {
            getNotificationManager(context).cancel(uniqueId);
        }
    }

    public static void clearPendingChatMessages()
    {
        pendingChatMessages.clear();
    }

    @Override
    protected void showChatMessageNotification(Context context, String message, ChatMessage chatMessage, String chatId)
    {
        // The flag is raised before the broadcast, so it is set even if a screen claims the
        // message.
        chatPending = true;

        // The notification text becomes the result receiver's title. It is shown when the chat
        // message has no text of its own.
        ChatMessageOrderedReceiver resultReceiver = new ChatMessageOrderedReceiver(this, chatId, chatMessage, message);
        Intent broadcast = new Intent("net.jalrirel.zenvafen.receivers.TictalkPushReceiver.NEW_CHAT_MESSAGE");
        broadcast.putExtra("net.jalrirel.zenvafen.receivers.TictalkPushReceiver.extra.message", chatMessage);
        broadcast.putExtra("net.jalrirel.zenvafen.receivers.TictalkPushReceiver.extra.chat_id", chatId);

        // Start the broadcast with chat permission for a result, to see if someone handles it.

        context.sendOrderedBroadcast(broadcast, "net.jalrirel.zenvafen.permission.CHAT",
                resultReceiver, null, 0, null, null);
    }

    @Override
    protected void showChatRoomNotification(final Context context, final String message, final String chatId)
    {
        // As with messages, the flag is raised whether or not a screen claims the new room.
        chatPending = true;

        ChatRoomOrderedReceiver chatRoomOrderedReceiver = new ChatRoomOrderedReceiver(this, chatId, message);
        Intent broadcast = new Intent("net.jalrirel.zenvafen.receivers.TictalkPushReceiver.NEW_CHAT_ROOM");
        broadcast.putExtra("net.jalrirel.zenvafen.receivers.TictalkPushReceiver.extra.chat_id", chatId);

        // Start the broadcast with chat permission for a result, to see if someone handles it.

        context.sendOrderedBroadcast(broadcast, "net.jalrirel.zenvafen.permission.CHAT",
                chatRoomOrderedReceiver, null, 0, null, null);
    }

}
