/*
 * Robolectric tests of the feed tabs as the user ann: paging and pull-to-refresh, a talk's
 * countdown, download and removal, likes from a row, and the long-press menu. Each test sends
 * talks through the base class's helpers, opens the feeds screen, and reads the tab lists and
 * their row views. The clock is moved with passTime to drive reveal and delete timers. State
 * changes made by bob go straight to the server through asBob, so the tests can check how the app
 * handles talks that changed behind its back.
 */
package net.jalrirel.zenvafen;

import static com.zenvafen.model.MessageType.Text;
import static com.zenvafen.model.TalkLocation.Private;
import static com.zenvafen.model.TalkLocation.WallToWall;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvafen.model.TicTalk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.adapter.FeedAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** F1-F3, F6: browsing the feed tabs, talk timers, likes and a row's long-press menu. */
public class FeedsTest extends FeedsTestBase {

    /** F1: each tab lists its talks, pages on to the end of the list and reloads on a pull. */
    @Test
    public void tabsPageToTheEndAndRefresh() {
        // 22 talks in all reach ann: 21 private ones and one on her wall. The Received tab lists
        // all 22, the Wall tab only the last.
        for (int i = 0; i < 21; i++) send("private " + i, Text, "hi", 0, Private, ann);
        send("on your wall", Text, "hi", 0, WallToWall, ann);
        FeedsActivity feeds = openFeedsAsAnn();

        assertEquals(List.of("on your wall"), titles(tab(feeds, 0)));
        ListView received = tab(feeds, 1);
        // The first page holds 20 talks, the page size these checks rely on.
        assertEquals(20, received.getCount());
        // Scrolling to "private 2", on the first page, brings the list near its end and makes it
        // load page 2 with the last two talks.
        row(received, "private 2");
        await(() -> received.getCount() == 22);
        // Index 21 is the last of 22 rows; the oldest talk, "private 0", sorts last.
        assertEquals("private 0", titles(received).get(21));
        row(received, "private 0");
        // Scrolling to the last row asks for page 3, which comes back empty, so the count stays at
        // 22 and the list has reached its end.
        await(() -> feeds.tabFragments[1].getPage() == 3);
        assertEquals(22, received.getCount());

        ListView sent = tab(feeds, 2);
        // The Sent tab shows its empty view while ann has sent nothing.
        assertEquals(View.VISIBLE, feeds.tabFragments[2].getView().findViewById(android.R.id.empty).getVisibility());
        send("to bob", Text, "hi", 0, Private, bob);
        feeds.tabFragments[2].onRefresh(); // what the refresh layout calls when pulled
        await(() -> sent.getCount() == 1);
        assertEquals("to bob", titles(sent).get(0));

        // With the server stopped the refresh fails; the spinner must still stop instead of
        // running forever.
        server.stop();
        feeds.tabFragments[2].onRefresh();
        await(() -> !((SwipeRefreshLayout) feeds.tabFragments[2].getView()).isRefreshing());
    }

    /** F2: a talk counts down to its reveal, then downloads, then leaves the list with its file. */
    @Test
    public void talkRevealsThenLeavesWithItsFile() {
        // Revealed 30 seconds after sending, addressed to ann herself, so it appears in her
        // Received tab.
        send("soon", Text, "secret", 30_000, Private, ann);
        FeedsActivity feeds = openFeedsAsAnn();
        ListView received = tab(feeds, 1);
        View row = row(received, "soon");
        assertEquals(R.drawable.pending, icon(row));
        // The counter shows between 20 and 39 seconds, which leaves room for the frames that
        // advanced the clock while the screen opened.
        assertTrue(text(row, R.id.tvRemaining), text(row, R.id.tvRemaining).matches("00:00:[23]\\d"));
        tapStatus(received, "soon");
        // Tapping before the reveal only toasts and starts no download.
        assertEquals(app.getString(R.string.toast_tictalk_not_ready), ShadowToast.getTextOfLatestToast());
        // After 10 more seconds the remaining time reads 10 to 29 seconds.
        passTime(10_000);
        assertTrue(text(row, R.id.tvRemaining), text(row, R.id.tvRemaining).matches("00:00:[12]\\d"));

        TicTalk soon = talk(received, "soon");
        // The talk's own countdown plus a 2-second margin, since drawing also moves the clock on.
        passTime(soon.getRevealCountdown() + 2_000);
        assertEquals(R.drawable.download_button, icon(row));
        // The downloaded file is stored under storage/ in the app's external files directory,
        // named after the message id.
        File file = new File(app.getExternalFilesDir(null), "storage/" + soon.getMessageId());
        tapStatus(received, "soon");
        await(() -> icon(row) == R.drawable.read_message_button);
        assertTrue(file.exists());

        // Past the delete countdown the row leaves the list and its file is removed.
        passTime(soon.getDeleteCountdown() + 2_000);
        assertEquals(List.of(), titles(received));
        assertFalse(file.exists());
    }

    /** F3: a tap on the counter likes, the next unlikes; every tab shows the server's count. */
    @Test
    public void likesAndUnlikesFromTheRow() throws Exception {
        send("hello", Text, "hi", 0, WallToWall, ann);
        FeedsActivity feeds = openFeedsAsAnn();
        ListView wall = tab(feeds, 0);
        // bob's like goes straight to the server, so ann's row still shows 0 until her own action
        // brings the server's count back.
        asBob("likeTictalk", talk(wall, "hello"));
        View likes = row(wall, "hello").findViewById(R.id.tvLikesCount);
        assertEquals("0 likes", ((TextView) likes).getText().toString());

        likes.performClick();
        // The count rises locally at once, 0 to 1, before the server answers.
        assertEquals("1 likes", ((TextView) likes).getText().toString());
        await(() -> talk(wall, "hello").isLiked());
        // After the server answers, the count is the server's: bob's like plus ann's, so 2. The
        // same talk's row in the Received tab is updated too.
        assertEquals("2 likes", text(row(wall, "hello"), R.id.tvLikesCount));
        assertEquals("2 likes", text(row(tab(feeds, 1), "hello"), R.id.tvLikesCount));

        View again = row(tab(feeds, 0), "hello").findViewById(R.id.tvLikesCount);
        again.performClick();
        await(() -> !talk(wall, "hello").isLiked());
        // Unliking drops the count from 2 to 1 in both tabs.
        assertEquals("1 likes", text(row(wall, "hello"), R.id.tvLikesCount));
        assertEquals("1 likes", text(row(tab(feeds, 1), "hello"), R.id.tvLikesCount));

        // a row of an adapter without a listener, which FeedAdapter allows, takes taps too
        FeedAdapter bare = new FeedAdapter(feeds, null, new ArrayList<>(List.of(talk(wall, "hello"))), true);
        View bareRow = bare.getView(0, null, wall);
        // stopUpdates keeps this detached row from ticking once it is no longer needed.
        bare.stopUpdates();
        bareRow.findViewById(R.id.tvLikesCount).performClick();
        // The talk object is shared with the wall list, where it already counts 1, so this like
        // shows 2.
        assertEquals("2 likes", text(bareRow, R.id.tvLikesCount));
        bareRow.findViewById(R.id.tvCommentsCount).performClick();
        // The comments and status taps have nothing to check; they only must not throw without a
        // listener.
        bareRow.findViewById(R.id.imgFeedStatus).performClick();
    }

    /** F6: a received talk's long-press menu follows its author, sends to them, or deletes it. */
    @Test
    public void longPressMenuFollowsSendsAndDeletes() throws Exception {
        // Both talks are sent while bob is the current user, so he is their author in ann's list.
        send("hello", Text, "hi", 0, Private, ann);
        send("bye", Text, "hi", 0, Private, ann);
        FeedsActivity feeds = openFeedsAsAnn();
        ListView received = tab(feeds, 1);

        choose(row(received, "hello"), R.string.menu_follow);
        confirm(feeds, "dlg_confirm_request");
        await(() -> message(feeds, "dlg_request_sent") != null);
        assertEquals(app.getString(R.string.request_sent), message(feeds, "dlg_request_sent"));
        // The follow request is checked on the server, where ann must now appear among bob's
        // followers.
        assertTrue(asBob("getListOfFollowers", null).contains("\"ann\""));

        choose(row(received, "hello"), R.string.menu_send_talk);
        DialogFragment send = (DialogFragment) feeds.getSupportFragmentManager().findFragmentByTag("bottom_tabs_activity.send");
        // Send talk opens the send-options sheet already addressed to the talk's author.
        assertEquals(bob, send.getArguments().getParcelable("to"));

        choose(row(received, "hello"), R.string.menu_delete);
        confirm(feeds, "dlg_confirm_delete");
        await(() -> !titles(received).contains("hello"));
        // Deleting as the recipient also removes the talk from bob's Sent list on the server.
        assertFalse(asBob("getSent", null).contains("hello"));

        // bob deletes "bye" on the server first, so ann's delete fails and the row stays in her
        // list.
        asBob("deleteTictalk", talk(received, "bye"));
        choose(row(received, "bye"), R.string.menu_delete);
        confirm(feeds, "dlg_confirm_delete");
        await(() -> message(feeds, "dlg_delete_failed") != null);
        assertEquals(List.of("bye"), titles(received));
    }

    /** Long-presses the row and taps the menu entry with that title. */
    static void choose(View row, int title) {
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the context menu just opened; each entry is a MenuItem.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String wanted = row.getContext().getString(title);
        // Entries are matched by title, so the test does not depend on their order.
        for (int i = 0; i < menu.getCount(); i++) {
            if (wanted.equals(((MenuItem) menu.getItemAtPosition(i)).getTitle().toString())) {
                menu.performItemClick(null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no entry has the wanted title.
        fail(wanted + " not offered");
    }

    static void confirm(FeedsActivity feeds, String tag) {
        DialogFragment dialog = (DialogFragment) feeds.getSupportFragmentManager().findFragmentByTag(tag);
        ((android.support.v7.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String message(FeedsActivity feeds, String tag) {
        DialogFragment dialog = (DialogFragment) feeds.getSupportFragmentManager().findFragmentByTag(tag);
        // Null until the dialog has been added, so await can poll this until the dialog appears.
        return dialog == null ? null : dialog.getArguments().getString("message");
    }
}
