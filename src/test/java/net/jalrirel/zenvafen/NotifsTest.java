/*
 * Builds a social scenario through SocialTestBase's helpers (user, sendTalk, logIn, sync), then
 * reads ann's NotifsActivity list. Every test calls notifications() first, because it fills the
 * fields sunset, ann and notifs that later steps use. requests() opens RequestsActivity from the
 * requests row and keeps the intent that row started, so a test can later hand a result back to
 * the notifications screen. The tests check the row texts, which screen each tap starts, the
 * request count, and how accepting or ignoring a request changes ann's followers.
 */
package net.jalrirel.zenvafen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvafen.TicTalkService;
import com.zenvafen.UserService;
import com.zenvafen.model.TalkLocation;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.util.ArrayList;
import java.util.List;

import net.appwe.zenvafen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** S14 the notifications list and its taps, S15 answering follow requests from it. */
public class NotifsTest extends SocialTestBase {
    /**
     * Filled by notifications(); they hold nothing until a test has called it.
     */
    TicTalk sunset;
    User ann;
    NotifsActivity notifs;

    /**
     * bob likes ann's wall talk "sunset", follows her and sends her a private talk; ann goes
     * private; carl and dave ask to follow her. Then ann opens her notifications.
     */
    ListView notifications() {
        User ann = user("ann");
        sendTalk("sunset", TalkLocation.MyWall);
        user("bob");
        List<TicTalk> wall = new ArrayList<>();
        // sync blocks until the callback runs d; "sunset" is the only talk sent to ann's wall, so
        // it is item 0 of page 0.
        sync(d -> TicTalkService.getInstance(app).loadFeeds(ann.getUserId(), 0, (talks, page, r) -> { wall.addAll(talks); d.run(); }));
        sunset = wall.get(0);
        sync(d -> TicTalkService.getInstance(app).likeTicTalk(sunset, (t, i, f, r) -> d.run()));
        sync(d -> UserService.create(app).addFriend(ann, (u, f, r) -> d.run()));
        sendTalk("secret", TalkLocation.Private, ann);
        logIn("ann");
        // Runs as ann, after logIn, so carl's and dave's later addFriend calls arrive as follow
        // requests instead of direct follows.
        sync(d -> UserService.create(app).changePrivacy(true, r -> d.run()));
        for (String name : List.of("carl", "dave")) {
            user(name);
            sync(d -> UserService.create(app).addFriend(ann, (u, f, r) -> d.run()));
        }
        // The field keeps the user returned by this login, and requestsAreAcceptedOrIgnored later
        // reads her followers with it.
        this.ann = logIn("ann");
        notifs = Robolectric.buildActivity(NotifsActivity.class).setup().get();
        ListView list = list(notifs.notifsFragment);
        // Five rows are expected: two follow requests, bob's private talk, his follow and his
        // like.
        await(() -> list.getAdapter().getCount() == 5);
        return list;
    }

    /** Taps a view of a row and returns the screen it started. */
    static Intent tap(Activity activity, ListView list, int row, int viewId) {
        // getView with a null convertView builds a fresh row bound to that position, and the click
        // runs that row's listener against the given activity; getNextStartedActivity then takes
        // the intent that listener started.
        list.getAdapter().getView(row, null, list).findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    String requestCount() {
        return ((TextView) notifs.findViewById(R.id.tvRequestsCount)).getText().toString();
    }

    @Test
    public void notificationsReadAsTextsAndOpenTheirScreens() {
        ListView list = notifications();
        // Rows come newest first, the reverse of the order in which the scenario made them.
        assertEquals(List.of("dave", "carl", "bob", "bob", "bob"), rows(list, R.id.tvUsername));
        assertEquals(List.of("sent you a follow request", "sent you a follow request", "sent you a private talk: \"secret\"",
                "started following you", "liked your talk \"sunset\""), rows(list, R.id.tvText));
        assertEquals("2", requestCount());
        assertEquals(View.VISIBLE, notifs.findViewById(R.id.vRequests).getVisibility());

        Intent profile = tap(notifs, list, 0, R.id.vNotifBackground);
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("dave", profile.<User>getParcelableExtra("user").getName());
        // Row 2, the private talk, opens the feeds screen rather than a talk's comments.
        assertEquals(FeedsActivity.class.getName(), tap(notifs, list, 2, R.id.vNotifBackground).getComponent().getClassName());
        Intent comments = tap(notifs, list, 4, R.id.vNotifBackground);
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(sunset.getMessageId(), comments.<TicTalk>getParcelableExtra("tictalk").getMessageId());
        // The same like row tapped on its user name instead of its background opens bob's profile,
        // not the comments.
        assertEquals("bob", tap(notifs, list, 4, R.id.tvUsername).<User>getParcelableExtra("user").getName());
    }

    /** Opens the requests from the notifications' requests row. */
    ListView requests(ShadowActivity.IntentForResult[] started) {
        notifs.findViewById(R.id.vRequests).performClick();
        // The row starts RequestsActivity for a result; started[0] keeps that intent so a test can
        // later pass it to receiveResult on the notifications screen.
        started[0] = shadowOf(notifs).getNextStartedActivityForResult();
        // Robolectric does not launch the started screen itself, so the test builds it from that
        // intent.
        RequestsActivity requests = Robolectric.buildActivity(RequestsActivity.class, started[0].intent).setup().get();
        ListView list = list(requests.getSupportFragmentManager().findFragmentByTag("frg_requests"));
        await(() -> rows(list, R.id.tvUsername).equals(List.of("dave", "carl")));
        return list;
    }

    @Test
    public void requestsAreAcceptedOrIgnored() {
        notifications();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        ListView list = requests(started);
        // Row 1 is carl, so accepting him leaves only dave.
        tap(notifs, list, 1, R.id.vAccept);
        await(() -> rows(list, R.id.tvUsername).equals(List.of("dave")));
        tap(notifs, list, 0, R.id.vIgnore);
        await(() -> list.getAdapter().getCount() == 0);
        // back on the notifications, the list reloads without the requests
        shadowOf(notifs).receiveResult(started[0].intent, Activity.RESULT_CANCELED, null);
        // Once the result arrives the notifications reload: both request rows drop out, leaving 3
        // rows (the private talk, the follow and the like) and a count of "0".
        await(() -> "0".equals(requestCount()) && list(notifs.notifsFragment).getAdapter().getCount() == 3);
        List<String> followers = new ArrayList<>();
        sync(d -> UserService.create(app).getFollowers(ann, 0, (users, page, r) -> {
            users.forEach(u -> followers.add(u.getName()));
            d.run();
        }));
        // bob followed directly and carl was accepted; dave was ignored, so he is not a follower.
        assertEquals(List.of("bob", "carl"), followers);
    }

    @Test
    public void secondAcceptIsRefused() {
        notifications();
        ListView list = requests(new ShadowActivity.IntentForResult[1]);
        // The same row view is clicked twice, so the second accept is sent for a request that is
        // already answered; the refusal shows as a toast, and the list still ends up holding only
        // dave.
        View carl = list.getAdapter().getView(1, null, list);
        carl.findViewById(R.id.vAccept).performClick();
        carl.findViewById(R.id.vAccept).performClick();
        await(() -> "No such follow request".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> rows(list, R.id.tvUsername).equals(List.of("dave")));
    }
}
