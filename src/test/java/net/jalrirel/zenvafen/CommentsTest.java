/*
 * Runs a talk's comments and likes screens through the real app flow. Users register, ann posts a
 * talk on her own wall, other users comment or like through the services, and the screen is
 * reached from the comments counter in the Feeds tab. The tests check paging of 20 comments,
 * posting, deleting and liking from the screen. They also check pushed comments arriving while the
 * screen is open and while it is in the background, and the header's list of likers. Every service
 * call is awaited by polling a one-element holder that the callback fills.
 */
package net.jalrirel.zenvafen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvafen.CommentService;
import com.zenvafen.StandInTest;
import com.zenvafen.TicTalkService;
import com.zenvafen.UserApi;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.Comment;
import com.zenvafen.model.MessageType;
import com.zenvafen.model.TalkLocation;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.util.ArrayList;
import java.util.Arrays;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.fragments.CommentsFragment;
import net.jalrirel.zenvafen.fragments.LikesFragment;
import net.jalrirel.zenvafen.receivers.TictalkPushReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** F7 comments and F8 likes of a talk, opened from its row in the Feeds tab. */
public class CommentsTest extends StandInTest {
    /**
     * These are set by annPostsATalk.
     */
    User ann, bob;
    TicTalk talk;

    /** Sends a revealed text talk as the current user, off the main thread as SendToActivity does. */
    static String send(String title, TalkLocation where, User... to) {
        // The view date is set to one second before now, so the talk already counts as revealed.
        TicTalk text = new TicTalk().setType(MessageType.Text).setTitle(title).setMessage("hi")
                .setViewDate(System.currentTimeMillis() - 1000);
        // The one-element array is the holder, because a lambda cannot assign a local variable.
        final ApiResponse[] sent = new ApiResponse[1];
        // sendTicTalk returns its ApiResponse directly rather than through a callback, so it runs
        // on its own thread to keep the main thread free, as the docs comment states.
        new Thread(() -> sent[0] = TicTalkService.getInstance(RuntimeEnvironment.getApplication())
                .sendTicTalk(text, where, new ArrayList<>(Arrays.asList(to)), false, 0)).start();
        await(() -> sent[0] != null);
        assertTrue(sent[0].getErrorMessage(), sent[0].isSuccess());
        // The new talk's id is taken from the first element of the response array.
        return sent[0].getArray().optJSONObject(0).optString("messageID");
    }

    /** bob and ann; ann's talk on her own wall; ann is current. */
    void annPostsATalk() {
        bob = register("bob", "bob@example.org", "secret2");
        ann = register("ann", "ann@example.org", "secret1");
        // Ann registers last and is the current user; a TicTalk holding only the message id is
        // what the services are given.
        talk = new TicTalk().setMessageId(send("hello", TalkLocation.MyWall));
    }

    static void logIn(String name, String password) {
        final ApiResponse[] out = new ApiResponse[1];
        // The session is cleared first, so the login starts fresh rather than keeping the previous
        // user.
        UserApi.clearSession();
        UserApi.getInstance(RuntimeEnvironment.getApplication()).logIn(name, password, false, null, (u, r) -> out[0] = r);
        await(() -> out[0] != null);
        assertTrue(out[0].isSuccess());
    }

    /** As the user does: the Feeds tab, then the comments counter of the talk's row. */
    static ActivityController<CommentsActivity> openCommentsFromFeeds() {
        FeedsActivity feeds = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        // Tab 0 is the wall that shows ann's talk; waiting for a child view means the rows have
        // been laid out and can be clicked.
        ListView wall = (ListView) feeds.tabFragments[0].getView().findViewById(android.R.id.list);
        await(() -> wall.getChildCount() > 0);
        wall.getChildAt(0).findViewById(R.id.tvCommentsCount).performClick();
        return Robolectric.buildActivity(CommentsActivity.class, ComposeTest.next(feeds, CommentsActivity.class)).setup();
    }

    static CommentsFragment fragment(CommentsActivity activity) {
        return (CommentsFragment) activity.getSupportFragmentManager().findFragmentByTag("frg_comments");
    }

    static ListView list(CommentsActivity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /**
     * Only a response is awaited; whether the post succeeded is not checked here.
     */
    void comment(String text) {
        final ApiResponse[] out = new ApiResponse[1];
        CommentService.getInstance(app).postComment(talk, text, (t, c, r) -> out[0] = r);
        await(() -> out[0] != null);
    }

    @Test
    public void readPostDeleteAndLike() {
        annPostsATalk();
        logIn("bob", "secret2");
        // Bob posts 21 comments: a full page of 20, and c20 alone on the second page.
        for (int i = 0; i < 21; i++)
            comment("c" + i);
        logIn("ann", "secret1");

        ActivityController<CommentsActivity> screen = openCommentsFromFeeds();
        await(() -> list(screen.get()).getCount() == 20);
        // The first page has loaded before recreating, so the check covers the new screen loading
        // the thread again.
        screen.recreate(); // turning the device reloads the thread through the new screen
        CommentsActivity activity = screen.get();
        ListView list = list(activity);
        await(() -> list.getCount() == 20);
        // scrolling to the end reads the next page
        list.setSelection(19);
        await(() -> list.getCount() == 21);
        // The thread is oldest first, so c20, the 21st comment, sits at index 20.
        assertEquals("c20", ((Comment) list.getItemAtPosition(20)).getText());

        // an empty comment is refused on the spot
        activity.findViewById(R.id.vSend).performClick();
        assertEquals(activity.getString(R.string.err_comment_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.txtComment)).setText("nice");
        activity.findViewById(R.id.vSend).performClick();
        // 22 rows are bob's 21 comments plus ann's "nice".
        await(() -> list.getCount() == 22);
        Comment mine = (Comment) list.getItemAtPosition(21);
        assertEquals("nice", mine.getText());
        assertEquals(ann, mine.getUser());

        // a long press on bob's comment offers nothing; on ann's own it offers to delete it
        longPress(list, 0);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dlg_delete_comment"));
        longPress(list, 21);
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dlg_delete_comment");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getCount() == 21);
        // After the delete, page 0 holds 20 comments and page 1 holds one, so the server count
        // agrees with the 21 rows.
        assertEquals(21, commentsOnServer());

        activity.findViewById(R.id.imgLike).performClick();
        TextView likes = (TextView) activity.findViewById(R.id.tvLikesCount);
        // Ann's like is the only one, so the counter shows "1".
        await(() -> "1".equals(likes.getText().toString()));
    }

    int commentsOnServer() {
        // counted[0] sums the comments and counted[1] counts the pages that answered; both loads
        // start at once, and the await waits for both callbacks.
        final int[] counted = {0, 0};
        for (int page = 0; page < 2; page++)
            CommentService.getInstance(app).loadComments(talk, page, (t, c, p, r) -> { counted[0] += c.size(); counted[1]++; });
        await(() -> counted[1] == 2);
        return counted[0];
    }

    static void longPress(ListView list, int position) {
        // The listener is called directly, with no row view and the position also passed as the
        // id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        ComposeTest.idle();
    }

    /** The system hands Parse's push broadcast to the app's push receiver. */
    void pushComment(String id, String text) throws Exception {
        // The comment and fromUser fields are nested JSON sent as strings, and the notification id
        // differs for each comment id.
        JSONObject data = new JSONObject().put("notificationType", "comment_tictalk").put("notificationID", "n" + id)
                .put("NotificationText", "bob commented").put("relatedTo", talk.getMessageId()).put("numOfLikes", 0)
                .put("comment", new JSONObject().put("commentID", id).put("text", text).toString())
                .put("fromUser", new JSONObject().put("userID", bob.getUserId()).put("name", "bob").toString());
        // The action and extra key are the ones the Parse push library uses to deliver push data.
        Intent push = new Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data", data.toString());
        new TictalkPushReceiver().onReceive(app, push);
        ComposeTest.idle();
    }

    @Test
    public void pushedCommentJoinsTheOpenThreadOrWaitsWithANotification() throws Exception {
        annPostsATalk();
        ActivityController<CommentsActivity> screen = openCommentsFromFeeds();
        ListView list = list(screen.get());
        // The test waits until the first page has loaded, so the thread is in place before the
        // push arrives.
        await(() -> fragment(screen.get()).getPage() > 0);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        pushComment("901", "seen live");
        await(() -> list.getCount() == 1);
        assertEquals("seen live", ((Comment) list.getItemAtPosition(0)).getText());
        // The thread is open, so the comment joins it without a notification.
        assertEquals(0, shadowOf(notifications).size());

        // with the screen in the background the comment waits, notified, and joins on return
        screen.pause();
        pushComment("902", "seen later");
        // While the screen is paused, the pushed comment produces one notification instead of a
        // row.
        assertEquals(1, shadowOf(notifications).size());
        screen.resume();
        // After resume, the waiting comment is already at index 1, after "seen live", with no wait
        // needed.
        assertEquals("seen later", ((Comment) list.getItemAtPosition(1)).getText());
    }

    @Test
    public void headerListsWhoLiked() {
        annPostsATalk();
        logIn("bob", "secret2");
        final ApiResponse[] liked = new ApiResponse[1];
        // Bob likes ann's talk, so the likes list has exactly one entry.
        TicTalkService.getInstance(app).likeTicTalk(talk, (t, n, l, r) -> liked[0] = r);
        await(() -> liked[0] != null);
        logIn("ann", "secret1");

        CommentsActivity activity = openCommentsFromFeeds().get();
        activity.findViewById(R.id.linHeader).performClick();
        ComposeTest.idle();
        // Clicking the header opens the likes list as a child fragment of the comments fragment,
        // under the tag dlg_item_likes.
        LikesFragment likes = (LikesFragment) fragment(activity).getChildFragmentManager().findFragmentByTag("dlg_item_likes");
        ListView list = (ListView) likes.getView().findViewById(android.R.id.list);
        await(() -> list.getCount() == 1);
        assertEquals("bob", ((TextView) list.getChildAt(0).findViewById(R.id.tvUsername)).getText().toString());
    }
}
