/*
 * Shared setup and helpers for the feed tests, in which ann reads what bob sends. Before each test
 * the clock is set to real time and both users are registered, keeping bob's session token for
 * direct calls to the server. Helpers send talks on a worker thread, log in, open the feeds screen
 * once every tab has its first page, and read rows, icons and texts from the tab lists. The clock
 * is moved on through passTime. finishDownload does the system's part of a download by fetching
 * the queued request's file and broadcasting completion. After each test the feeds screen is torn
 * down so its timers stop.
 */
package net.jalrirel.zenvafen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvafen.StandInTest;
import com.zenvafen.TicTalkService;
import com.zenvafen.UserApi;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.MessageType;
import com.zenvafen.model.TalkLocation;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.fragments.FeedFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Helpers of the feed tests (F1-F6): ann reads what bob sends. A talk lives a minute at least, so
 * its timers run on the host's clock: with the app's and the stand-in server's packages
 * instrumented, their System.currentTimeMillis is Robolectric's clock, set to the real time at the
 * start and moved on by passTime. Every frame the screens draw moves it on too, also while a test
 * waits on the server, so waits for a reveal or an end read the talk's own countdown.
 */
@Config(instrumentedPackages = {"com.zenvafen", "net.jalrirel.zenvafen", "standin.server"})
public abstract class FeedsTestBase extends StandInTest {
    // ann and bob are set before each test; feedsScreen is set only by openFeedsAsAnn and read by
    // closeFeeds.
    User ann, bob;
    String bobToken;
    // Counts the downloads finishDownload has completed; it is both the index of the next request
    // and the id reported for it.
    int downloadsDone;
    ActivityController<FeedsActivity> feedsScreen;

    @Before
    public void twoUsers() {
        // Moves Robolectric's clock forward by wall time minus uptime, so the instrumented code
        // reads the real current time from the start.
        ShadowSystemClock.advanceBy(Duration.ofMillis(new Date().getTime() - SystemClock.uptimeMillis()));
        ann = register("ann", "ann@example.org", "secret1");
        bob = register("bob", "bob@example.org", "secret2");
        // Read right after bob registers, so the stored token is his and asBob can call the server
        // as him.
        bobToken = UserApi.getInstance(app).session.loadToken();
    }

    /** Ends the feeds screen as the system would, so that its rows stop ticking. */
    @After
    public void closeFeeds() {
        // Skipped when the test never opened the feeds screen.
        if (feedsScreen != null) feedsScreen.pause().stop().destroy();
    }

    /** The current user sends a talk revealed in revealIn ms; content is the text or a file path. */
    void send(String title, MessageType type, String content, long revealIn, TalkLocation where, User to) {
        // The reveal date is absolute: now plus revealIn, so 30_000 reveals 30 seconds after the
        // send.
        TicTalk talk = new TicTalk().setType(type).setTitle(title).setViewDate(new Date().getTime() + revealIn);
        if (type == MessageType.Text) talk.setMessage(content); else talk.setFileUrl(content);
        ApiResponse[] out = new ApiResponse[1];
        // sendTicTalk returns its response directly, so it runs on its own thread while await on
        // the test thread polls for the result.
        new Thread(() -> out[0] = TicTalkService.getInstance(app).sendTicTalk(talk, where,
                new ArrayList<>(List.of(to)), false, 0)).start();
        await(() -> out[0] != null);
        // The server's error message becomes the failure text if the send is refused.
        assertTrue(out[0].getErrorMessage(), out[0].isSuccess());
    }

    void logIn(String name, String password) {
        ApiResponse[] out = new ApiResponse[1];
        UserApi.getInstance(app).logIn(name, password, false, null, (u, r) -> out[0] = r);
        await(() -> out[0] != null);
        assertTrue(out[0].isSuccess());
    }

    /** ann logs in and opens the feeds screen; waits for the first page of every tab. */
    FeedsActivity openFeedsAsAnn() {
        logIn("ann", "secret1");
        // Marks the intro as shown before the screen is built.
        FeedsActivity.setIntroShown(app, true);
        feedsScreen = Robolectric.buildActivity(FeedsActivity.class).setup();
        FeedsActivity feeds = feedsScreen.get();
        // tabFragments[2] is checked first because the fragments appear one by one; a page above 0
        // means each tab has loaded its first page.
        await(() -> feeds.tabFragments[2] != null && feeds.tabFragments[0].getPage() > 0
                && feeds.tabFragments[1].getPage() > 0 && feeds.tabFragments[2].getPage() > 0);
        return feeds;
    }

    /** Selects a tab and gives its list. */
    static ListView tab(FeedsActivity feeds, int index) {
        ((ViewPager) feeds.findViewById(R.id.vPager)).setCurrentItem(index);
        // Changing tabs creates the fragment and its views through posted tasks, so the looper is
        // idled before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        FeedFragment fragment = feeds.tabFragments[index];
        return fragment.getView().findViewById(android.R.id.list);
    }

    static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) out.add(((TicTalk) list.getItemAtPosition(i)).getTitle());
        return out;
    }

    /** Scrolls the list to the talk's row and gives the row's view. */
    static View row(ListView list, String title) {
        // Fails the test with the title as its message when the talk is not in the list.
        int position = titles(list).indexOf(title);
        assertTrue(title, position >= 0);
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Child views exist only for visible rows, so the index is taken relative to the first
        // visible position after scrolling.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the status icon of the talk's row: it downloads or opens the talk. */
    static void tapStatus(ListView list, String title) {
        row(list, title).findViewById(R.id.imgFeedStatus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int icon(View row) {
        // The drawable resource the status icon was created from, compared with R.drawable ids
        // such as pending or download_button.
        return shadowOf(((ImageView) row.findViewById(R.id.imgFeedStatus)).getDrawable()).getCreatedFromResId();
    }

    static void passTime(long ms) {
        // Runs every task due within ms and moves the clock by that much, which drives the rows'
        // timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** bob's own device calls an endpoint of the server. */
    String asBob(String endpoint, TicTalk talk) throws Exception {
        // The talk id is added only when a talk is given, as in likeTictalk or deleteTictalk.
        try (InputStream in = new URL(server.getBaseUrl() + "/tictalk/" + endpoint + ".php?token=" + bobToken
                + (talk == null ? "" : "&tictalkID=" + talk.getMessageId())).openStream()) {
            String answer = new String(in.readAllBytes());
            // Only checks that a "success" key is present in the answer, which is printed if it is
            // missing.
            assertTrue(answer, answer.contains("\"success\""));
            return answer;
        }
    }

    static TicTalk talk(ListView list, String title) {
        return (TicTalk) list.getItemAtPosition(titles(list).indexOf(title));
    }

    /** The host's part: DownloadManager fetches the next download the app queues and reports it done. */
    void finishDownload() throws Exception {
        ShadowDownloadManager host = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Waits until the app has queued one more request than have been completed so far.
        await(() -> host.getRequestCount() > downloadsDone);
        DownloadManager.Request request = host.getRequest(downloadsDone);
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            // Writes the fetched bytes to the destination the app asked for, as DownloadManager
            // would.
            Files.write(new File(shadowOf(request).getDestination().getPath()).toPath(), in.readAllBytes());
        }
        // The broadcast carries downloadsDone as the id, then increments it, so the nth request is
        // reported with id n - 1.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, (long) downloadsDone++));
    }
}
