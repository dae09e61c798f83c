/*
 * Exercises the chat rooms list and a chat room from end to end. Helpers switch the logged-in
 * user, send private talks to ann and open them, which creates a room, and send messages through
 * ChatService before any screen is built. The tests then drive ChatHeadsActivity and ChatActivity
 * with clicks, simulated pushes and clock moves, and compare the rendered rows with what the
 * server stores. TictalkPushReceiver's pending-chat flag is static and shared, so it is cleared
 * after every test.
 */
package net.jalrirel.zenvafen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvafen.ChatService;
import com.zenvafen.TicTalkService;
import com.zenvafen.model.ChatHead;
import com.zenvafen.model.ChatMessage;
import com.zenvafen.model.TalkLocation;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.fragments.ChatFragment;
import net.jalrirel.zenvafen.receivers.TictalkPushReceiver;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * S16 the chat rooms list, S17 chatting in a room. The chat timers read the device
 * clock, which the test moves on: the model classes run on Robolectric's clock.
 */
@Config(instrumentedPackages = "com.zenvafen.model")
public class ChatTest extends SocialTestBase {
    /**
     * These are set by chatWithBob; bob's id is needed later as the sender of a pushed message.
     */
    User bob, ann;

    @After
    public void clearFlags() {
        // The flag is static, so without this reset it would carry into the next test.
        TictalkPushReceiver.clearChatPending();
    }

    /** from sends ann a talk; ann is current after. */
    void talkToAnn(String from, String title) {
        logIn(from);
        sendTalk(title, TalkLocation.Private, ann);
        // The talk is sent while the sender is logged in, and then ann becomes current again to
        // receive it.
        logIn("ann");
    }

    /** ann opens her newest talk (getTicTlak.php), which opens its chat room. */
    void annOpensNewestTalk() {
        List<TicTalk> received = new ArrayList<>();
        // Only page 0 is read, and get(0) is taken as the newest talk; loading that talk opens its
        // room.
        sync(d -> TicTalkService.getInstance(app).loadReceived(0, (talks, page, r) -> { received.addAll(talks); d.run(); }));
        sync(d -> TicTalkService.getInstance(app).loadTicTalk(received.get(0), (t, m, r) -> d.run()));
    }

    /** The current user's chat rooms, newest first. */
    List<ChatHead> rooms() {
        List<ChatHead> out = new ArrayList<>();
        sync(d -> ChatService.create(app).getActiveChatRooms(0, (heads, page, r) -> { out.addAll(heads); d.run(); }));
        return out;
    }

    /** bob's talk "hello" opened a room with ann, where bob wrote m1..m{count}; ann is current. */
    ChatHead chatWithBob(int count) {
        bob = user("bob");
        user("carl");
        ann = user("ann");
        talkToAnn("bob", "hello");
        annOpensNewestTalk();
        logIn("bob");
        // Bob is logged in first, so this is bob's list, and the room just opened is its first
        // entry.
        ChatHead room = rooms().get(0);
        // Each send waits for its callback before the next one starts, so the server holds
        // m1..m{count} in order; a count of 0 sends nothing.
        IntStream.rangeClosed(1, count).forEach(i ->
                sync(d -> ChatService.create(app).sendChatMessage(room, "m" + i, (h, m, r) -> d.run())));
        logIn("ann");
        return room;
    }

    @Test
    public void roomsAreListedAndAChatPushRefreshesThem() {
        chatWithBob(0);
        // Carl's talk is not opened yet, so at first only bob's room is listed; opening it creates
        // carl's room, and the push then refreshes the list with carl's room first as the newest.
        talkToAnn("carl", "hi there");
        ChatHeadsActivity heads = Robolectric.buildActivity(ChatHeadsActivity.class).setup().get();
        ListView list = list(heads.chatHeadsFragment);
        await(() -> rows(list, R.id.tvUsername).equals(List.of("bob")));
        assertEquals(List.of("hello"), rows(list, R.id.tvText));
        annOpensNewestTalk();
        push("{notificationType:'new_chat_room',notificationID:'1',NotificationText:'carl',relatedTo:'"
                + rooms().get(0).getChatRoomId() + "'}");
        await(() -> rows(list, R.id.tvUsername).equals(List.of("carl", "bob")));
        assertEquals(List.of("hi there", "hello"), rows(list, R.id.tvText));
    }

    @Test
    public void chatShowsHistorySendsReceivesCountsDownAndCloses() {
        // 21 messages are one more than a page of 20, so the history needs two pages.
        ChatHead room = chatWithBob(21);
        ActivityController<ChatHeadsActivity> headsScreen = Robolectric.buildActivity(ChatHeadsActivity.class).setup();
        ChatHeadsActivity heads = headsScreen.get();
        ListView rooms = list(heads.chatHeadsFragment);
        await(() -> rooms.getAdapter().getCount() == 1);
        shadowOf(rooms).performItemClick(0);
        // The chat is started for a result, which is handed back to the list at the end.
        ShadowActivity.IntentForResult started = shadowOf(heads).getNextStartedActivityForResult();
        // The list screen is paused and stopped, as it would be when the chat screen covers it.
        headsScreen.pause().stop();
        ActivityController<ChatActivity> chatScreen = Robolectric.buildActivity(ChatActivity.class, viaSystem(started.intent));
        // This gives the chat screen a caller, as a start for result would, so its result can be
        // read from the shadow at the end.
        shadowOf(chatScreen.get()).setCallingActivity(heads.getComponentName());
        chatScreen.setup();
        // The test waits for the first page before recreating, so the recreation is checked
        // against history that has already loaded.
        await(() -> list(chatScreen.get().getSupportFragmentManager().findFragmentByTag("frg_chat")).getCount() == 20);
        chatScreen.recreate(); // turning the device keeps the history on screen
        // recreate builds a new activity instance, so the caller has to be set again.
        shadowOf(chatScreen.get()).setCallingActivity(heads.getComponentName());
        ChatActivity chat = chatScreen.get();
        ChatFragment fragment = (ChatFragment) chat.getSupportFragmentManager().findFragmentByTag("frg_chat");
        ListView list = list(fragment);
        // the newest page of 20, oldest first; pulling down brings the older page, then no more
        List<String> expected = new ArrayList<>();
        // m2..m21 are the newest 20 of the 21 messages, shown oldest first; m1 is on the older
        // page.
        IntStream.rangeClosed(2, 21).forEach(i -> expected.add("m" + i));
        await(() -> rows(list, R.id.tvMessage).equals(expected));
        fragment.onRefresh(); // the pull-down gesture
        expected.add(0, "m1");
        await(() -> rows(list, R.id.tvMessage).equals(expected));
        fragment.onRefresh(); // the pull-down gesture
        // The second pull finds no older page, so a toast shows no_more_messages.
        await(() -> app.getString(R.string.no_more_messages).equals(ShadowToast.getTextOfLatestToast()));

        // a sent message shows as the server stored it
        ((EditText) chat.findViewById(R.id.txtMessage)).setText("hi bob");
        chat.findViewById(R.id.vSend).performClick();
        expected.add("hi bob");
        await(() -> rows(list, R.id.tvMessage).equals(expected));
        List<ChatMessage> stored = new ArrayList<>();
        sync(d -> ChatService.create(app).getChatRoomHistory(room.getChatRoomId(), 0, (h, page, r) -> { stored.addAll(h.getMessages()); d.run(); }));
        // Page 0 of the server history has the newest message first, and that message must match
        // row 21, the one just sent, by id.
        assertEquals(stored.get(0).getId(), ((ChatMessage) list.getItemAtPosition(21)).getId());

        // bob's pushed message shows at once, with no notification
        push("{notificationType:'new_chat_message',notificationID:'7',NotificationText:'bob',chatMessageID:'m99',"
                + "chatMessageText:'are you there?',fromUserID:'" + bob.getUserId() + "',relatedTo:'" + room.getChatRoomId() + "'}");
        expected.add("are you there?");
        // This is checked without waiting: the pushed message is already on screen.
        assertEquals(expected, rows(list, R.id.tvMessage));
        // No notification is posted, because the room it belongs to is open.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        // the remaining time counts down; at the end the chat closes as expired
        TextView remaining = chat.findViewById(R.id.tvTimeRemaining);
        // Just after opening, the first four characters read "23:5", a remaining time of 23 hours
        // and some fifty minutes.
        assertEquals("23:5", remaining.getText().subSequence(0, 4));
        // idleFor moves Robolectric's clock by an hour and runs the timers due in that time; the
        // instrumented model classes read this clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertEquals("22:5", remaining.getText().subSequence(0, 4));
        assertEquals(4, ((ProgressBar) chat.findViewById(R.id.progressRemaining)).getProgress());
        // Moving the clock 23 more hours brings the total to 24 without running the timers; the
        // await then lets the timer see the expiry.
        ShadowSystemClock.advanceBy(Duration.ofHours(23));
        await(chat::isFinishing);
        assertEquals(app.getString(R.string.chat_expired), ShadowToast.getTextOfLatestToast());
        // back on the list, the expired room is gone
        shadowOf(heads).receiveResult(started.intent, shadowOf(chat).getResultCode(), viaSystem(shadowOf(chat).getResultIntent()));
        await(() -> rooms.getAdapter().getCount() == 0);
    }

    @Test
    public void unknownChatShowsTheError() {
        user("ann");
        // "999" is not a room on the server, so loading it fails.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("chat_id", "999")).setup().get();
        await(() -> "No such chat".equals(ShadowToast.getTextOfLatestToast()));
        // The error is shown, but the screen stays open.
        assertFalse(chat.isFinishing());
        // typing into the chat that never loaded sends nothing
        ((EditText) chat.findViewById(R.id.txtMessage)).setText("hi");
        chat.findViewById(R.id.vSend).performClick();
        // a message the server refuses is not kept
        sync(d -> ChatService.create(app).sendChatMessage(new ChatHead().setChatRoomId("999"), "hi", (h, m, r) -> d.run()));
        // ChatService.chatMessages is a static map of message lists; a send the server refuses
        // must not leave a null entry in any of them.
        assertFalse(ChatService.chatMessages.values().stream().anyMatch(m -> m.contains(null)));
    }
}
