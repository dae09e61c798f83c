/*
 * Parses the JSON payload of each Parse push and dispatches on its notificationType to one
 * abstract show method per type, so a subclass decides how each is presented. The payload arrives
 * as a JSON string in the "com.parse.Data" extra. Most types read "NotificationText" plus
 * type-specific fields such as "relatedTo", "receiverUser" or "comment". Pushes are ignored unless
 * a user is logged in, except the "admin_notification" type. "logOut" clears the session instead
 * of notifying. A JSONException from any required field ends handling of that push, with only a
 * stack trace printed.
 */
package net.jalrirel.zenvafen.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.parse.ParsePushBroadcastReceiver;
import com.zenvafen.ApplicationHolder;
import com.zenvafen.UserApi;
import com.zenvafen.model.ChatMessage;
import com.zenvafen.model.Comment;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Receiver extends ParsePushBroadcastReceiver {

    public Receiver()
    {
    }

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        try {

            JSONObject json = null;
            Bundle extras = intent.getExtras();

            // A push with no extras is ignored.
            if (extras.isEmpty()) {
            } else {
                // The JSONObject constructor throws JSONException when the data string is not
                // valid JSON, and that exception lands in the outer catch.
                json = new JSONObject(extras.getString("com.parse.Data"));

                // Builds one "key -> value" line per payload key into extrasText.
                String extrasText = "";

                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    extrasText = extrasText + key + " -> "
                            + json.getString(key) + "\n";
                }

                // getString throws JSONException for a missing key, so a push lacking
                // notificationType or notificationID is dropped. The notificationID value itself
                // is not kept.
                String actionType = json.getString("notificationType");
                json.getString("notificationID");

                if (actionType != null) {

                    // Only logged in users get notifications, except for admin notifications.
                    if (UserApi.getCurrentUser() != null ||
                            "admin_notification".equals(actionType)) {

                        // Matching is exact and case-sensitive. Any type not listed falls through
                        // to the default case.
                        switch (actionType) {
                            case "new_wall_tictalk":
                                showWallNotification(context, json.getString("NotificationText"));
                                break;

                            case "new_private_tictalk":
                                showPrivateMessageNotification(context, json.getString("NotificationText"));
                                break;

                            case "like_tictalk":
                            {
                                String message = json.getString("NotificationText");

                                TicTalk tictalk = new TicTalk();

                                int likesCount;

                                try
                                {
                                    // String.valueOf accepts either a JSON number or a numeric
                                    // string. For example, 5 or "5" gives 5, while a missing key
                                    // (json.get throws) or "abc" gives 0.
                                    likesCount = Integer.parseInt(String.valueOf(json.get("numOfLikes")));
                                }
                                catch (Exception ex)
                                {
                                    likesCount = 0;
                                }

                                tictalk.setLikes(likesCount);
                                // The TicTalk is built only from the push, carrying just a like
                                // count and the "relatedTo" id as its message id.
                                tictalk.setMessageId(json.getString("relatedTo"));

                                showLikeNotification(context, tictalk, message);

                            }

                            break;

                            case "comment_tictalk":
                            {
                                Comment comment = null;

                                // Any failure parsing "comment" or "fromUser" is swallowed and
                                // leaves comment null. The push is then dropped without a
                                // notification.
                                try
                                {
                                    JSONObject commentJson = new JSONObject(json.getString("comment"));
                                    Comment parsed = Comment.parse(commentJson);

                                    parsed.setUser(User.fromJson(new JSONObject(json.getString("fromUser"))));
                                    comment = parsed;
                                }
                                catch (Exception ex)
                                {
                                }

                                if (comment != null && comment.getUser() != null) {
                                    String message = json.getString("NotificationText");

                                    TicTalk tictalk = new TicTalk();

                                    int likesCount;

                                    try {
                                        likesCount = Integer.parseInt(String.valueOf(json.get("numOfLikes")));
                                    } catch (Exception ex) {
                                        likesCount = 0;
                                    }

                                    tictalk.setLikes(likesCount);
                                    tictalk.setMessageId(json.getString("relatedTo"));

                                    showCommentNotification(context, tictalk, comment, message);
                                }
                            }

                            break;

                            case "tictalk_seen_by_receiver":
                            {
                                // A missing "NotificationText" still drops the push, but a missing
                                // or malformed "receiverUser" only leaves user null.
                                // showSeenNotification handles that null case.
                                String message = json.getString("NotificationText");

                                User user = null;

                                try {
                                    JSONObject jsonObj = new JSONObject(json.getString("receiverUser"));
                                    user = User.fromJson(jsonObj);

                                } catch (JSONException e) {
                                }

                                // The value is discarded, but a missing "relatedTo" still throws
                                // and drops the push.
                                json.getString("relatedTo");

                                showSeenNotification(context, message, user);

                                break;
                            }

                            case "new_chat_room":
                            {
                                showChatRoomNotification(context, json.getString("NotificationText"), json.getString("relatedTo"));

                                break;
                            }

                            case "new_chat_message":
                            {
                                // All of "NotificationText", "chatMessageID", "chatMessageText",
                                // "fromUserID" and "relatedTo" are required. The ChatMessage
                                // setters chain, so the message is built in one expression.
                                showChatMessageNotification(context, json.getString("NotificationText"),
                                        (new ChatMessage())
                                                .setId(json.getString("chatMessageID"))
                                                .setText(json.getString("chatMessageText"))
                                                .setFrom(json.getString("fromUserID")),
                                        json.getString("relatedTo"));

                                break;
                            }

                            case "started_following":
                            {
                                String message = json.getString("NotificationText");
                                // "receiverUser" is read outside the inner try, so a missing key
                                // drops the push. A user that fails to parse also drops it here,
                                // unlike the seen and accept cases.
                                String receiverUser = json.getString("receiverUser");

                                User user = null;

                                try {
                                    JSONObject jsonObj = new JSONObject(receiverUser);
                                    user = User.fromJson(jsonObj);

                                } catch (Exception e) {
                                }

                                if (user != null) {
                                    showFollowNotification(context, message, user);
                                }

                                break;
                            }

                            case "friend_request":
                            {
                                String message = json.getString("NotificationText");
                                // "relatedTo" is passed on as the sender id.
                                String senderId = json.getString("relatedTo");

                                showFriendRequestNotification(context, message, senderId);

                                break;
                            }

                            case "accept_friend_request":
                            {
                                String message = json.getString("NotificationText");

                                User user = null;

                                // A user that fails to parse is passed on as null rather than
                                // dropping the push.
                                try {
                                    JSONObject jsonObj = new JSONObject(json.getString("receiverUser"));
                                    user = User.fromJson(jsonObj);

                                } catch (JSONException e) {
                                }

                                showFriendAcceptedNotification(context, message, user);

                                break;
                            }
                            case "tictalk_reminder":
                            {
                                String message = json.getString("NotificationText");

                                showReminderNotification(context, message);

                                break;
                            }
                            // Test pushes are accepted and ignored.
                            case "test_notification":
                                break;

                            // Clears the session and resets ApplicationHolder without posting
                            // anything. It runs only if a user was logged in, because of the guard
                            // above.
                            case "logOut":
                                UserApi.clearSession();
                                ApplicationHolder.reset();

                                break;
                            default:
                            {
                                String message = json.getString("NotificationText");
                                showGenericNotification(context, message);

                                break;

                            }

                        }
                    }
                }
            }

        } catch (JSONException e) {
            // Only JSONException is caught here. Once it is thrown, no show method runs for this
            // push.
            e.printStackTrace();
        }
    }

    /**
     * Each show method below is called at most once per push from onPushReceive, with the values
     * parsed there.
     */
    protected abstract void showCommentNotification(Context context, TicTalk tictalk, Comment comment, String message);

    protected abstract void showLikeNotification(Context context, TicTalk tictalk, String message);

    protected abstract void showReminderNotification(Context context, String message);

    protected abstract void showChatMessageNotification(Context context, String message, ChatMessage chatMessage, String chatId);

    protected abstract void showSeenNotification(Context context, String message, User user);

    protected abstract void showChatRoomNotification(final Context context, final String message, final String chatId);

    protected abstract void showPrivateMessageNotification(Context context, String message);

    protected abstract void showFriendAcceptedNotification(Context context, String message, User user);

    protected abstract void showFriendRequestNotification(Context context, String message, String senderId);

    protected abstract void showWallNotification(Context context, String message);

    protected abstract void showFollowNotification(Context context, String message, User user);

    protected abstract void showGenericNotification(Context context, String message);
}
