/*
 * Sends Parse pushes to the app's push receiver as JSON broadcasts and checks what reaches the
 * NotificationManager under Robolectric. Each test first makes a current user with user(), then
 * sends pushes through push(). It checks the result with notifications() and opens(), which reads
 * the intent stack saved in a notification's content PendingIntent. TictalkPushReceiver keeps
 * static state: pending chat messages and a new-notification flag. clearFlags resets that state
 * after every test, so no test sees what an earlier one left behind.
 */
package net.jalrirel.zenvafen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenvafen.UserApi;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.time.Duration;
import java.util.List;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.receivers.TictalkPushReceiver;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** S18: Parse pushes become notifications that open their screens; chat pushes go first to an open screen. */
public class PushTest extends SocialTestBase {
    /**
     * User JSON placed inside single-quoted push values, so its double quotes need no escaping
     * there.
     */
    static final String BOB = "{\"userID\":\"7\",\"name\":\"bob\"}";
    /**
     * A new_chat_message push. Its relatedTo '45' is the chat id: it shows up as the
     * notification's chat_id extra and as the key under which the message waits. Its notification
     * shows chatMessageText, not NotificationText, which is why opens("see you") finds it.
     */
    static final String CHAT = "{notificationType:'new_chat_message',notificationID:'2',NotificationText:'bob',"
            + "chatMessageID:'9',chatMessageText:'see you',fromUserID:'7',relatedTo:'45'}";

    /**
     * The receiver's flags are static and outlive a test, so they are reset after each one.
     */
    @After
    public void clearFlags() {
        TictalkPushReceiver.clearChatPending();
        TictalkPushReceiver.clearNewNotificationFlag();
    }

    List<Notification> notifications() {
        // Every notification posted so far in this test; the list grows with each push.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The screen the notification showing text opens (the top of its task stack). */
    Intent opens(String text) {
        // Notifications are matched by EXTRA_TEXT. String.valueOf turns a missing text into
        // "null", so the comparison never throws.
        for (Notification n : notifications()) {
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                // The content intent saves a stack of intents. The last one is the screen the user
                // lands on; the earlier ones lie beneath it.
                Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
                return stack[stack.length - 1];
            }
        }
        // Fails with the text that was looked for, instead of returning null.
        throw new AssertionError("no notification " + text);
    }

    @Test
    public void eachTypePostsItsNotificationWithItsScreen() {
        user("ann");
        // The second entry is appended right after NotificationText, so it starts with a comma.
        // For example, like_tictalk becomes
        // {notificationType:'like_tictalk',notificationID:'1',NotificationText:'like_tictalk!',relatedTo:'941',numOfLikes:3}.
        String[][] pushes = { // notificationType, the other keys it reads, the screen it opens
                {"new_wall_tictalk", "", MyProfileActivity.class.getName()},
                {"new_private_tictalk", "", LoginActivity.class.getName()},
                {"like_tictalk", ",relatedTo:'941',numOfLikes:3", CommentsActivity.class.getName()},
                {"comment_tictalk", ",relatedTo:'42',comment:'{\"commentID\":\"5\",\"text\":\"nice\"}',fromUser:'" + BOB + "'",
                        CommentsActivity.class.getName()},
                {"tictalk_seen_by_receiver", ",relatedTo:'43',receiverUser:'" + BOB + "'", UserProfileActivity.class.getName()},
                {"started_following", ",receiverUser:'" + BOB + "'", UserProfileActivity.class.getName()},
                {"friend_request", ",relatedTo:'7'", RequestsActivity.class.getName()},
                {"accept_friend_request", ",receiverUser:'" + BOB + "'", UserProfileActivity.class.getName()},
                {"tictalk_reminder", "", LoginActivity.class.getName()},
                {"new_chat_room", ",relatedTo:'44'", ChatActivity.class.getName()},
                {"admin_notification", "", LoginActivity.class.getName()},
        };
        for (String[] p : pushes) {
            // Every push here uses notificationID '1', yet the count at the end expects one
            // notification per type, so pushes of different types do not replace each other.
            push("{notificationType:'" + p[0] + "',notificationID:'1',NotificationText:'" + p[0] + "!'" + p[1] + "}");
            // The type is the assertion message, so a failure names the push that opened the wrong
            // screen.
            assertEquals(p[0], p[2], opens(p[0] + "!").getComponent().getClassName());
        }
        // Extras carry parcelled models. The like notification's TicTalk takes its message id from
        // relatedTo.
        assertEquals("941", opens("like_tictalk!").<TicTalk>getParcelableExtra("tictalk").getMessageId());
        assertEquals("bob", opens("started_following!").<User>getParcelableExtra("user").getName());
        assertEquals("44", opens("new_chat_room!").getStringExtra("chat_id"));
        // a chat message no screen takes: its own notification, and it waits for its chat
        push(CHAT);
        // No screen is open, so the chat push posts its own notification, opening chat 45.
        assertEquals("45", opens("see you").getStringExtra("chat_id"));
        // The same message is also kept pending for chat 45 until something takes it.
        assertEquals("see you", TictalkPushReceiver.takePendingChatMessages("45").get(0).getText());
        push("{notificationType:'test_notification',notificationID:'3'}");
        // test_notification posts nothing. The 11 types plus the chat push give 12, which is
        // pushes.length + 1.
        assertEquals(pushes.length + 1, notifications().size());
    }

    /** The receiver's clock is the host's, moved on by idleFor. */
    @Test
    @Config(instrumentedPackages = "net.jalrirel.zenvafen")
    public void likesOfATalkPostNothingWithinTwoMinutesOfTheLastShown() {
        user("ann");
        String like = "{notificationType:'like_tictalk',notificationID:'6',NotificationText:'liked',relatedTo:'950',numOfLikes:1}";
        push(like);
        // Three minutes later the second like is more than two minutes past the first shown one,
        // so it posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        push(like);
        // Only one minute after the second shown like, the third is dropped, so the window counts
        // from the last notification shown, not from the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        push(like);
        assertEquals(2, notifications().size());
    }

    @Test
    public void chatPushIsTakenByAnOpenTabScreen() {
        user("ann");
        // A set-up NotifsActivity is resumed, so it takes the chat push: no notification is posted
        // and its chat dot shows instead.
        NotifsActivity tab = Robolectric.buildActivity(NotifsActivity.class).setup().get();
        push(CHAT);
        assertTrue(notifications().isEmpty());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.vChatNotification).getVisibility());
    }

    @Test
    public void logOutPushEndsTheSession() {
        user("ann");
        // A logOut push clears the current user, shows the login_required toast and starts
        // LoginActivity.
        push("{notificationType:'logOut',notificationID:'4'}");
        assertNull(UserApi.getCurrentUser());
        assertEquals(app.getString(R.string.login_required), ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // the login screen stays, and later pushes are for no one
        assertNull(shadowOf(Robolectric.buildActivity(LoginActivity.class, login).setup().get()).getNextStartedActivity());
        // No user is current any more, so this push posts no notification.
        push("{notificationType:'new_wall_tictalk',notificationID:'5',NotificationText:'bob posted'}");
        assertTrue(notifications().isEmpty());
    }
}
