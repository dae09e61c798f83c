/*
 * Tests ending a session and reporting the time zone, using StandInTest's server, register and
 * await, and helpers imported from ProfileSettingsTest. assertBackAtLogin is the check shared by
 * both logout paths. A chosen logout must also delete downloaded files and the static chat cache.
 * A refused token must log out with a notice. The tutorial runs on the first feeds start only, and
 * a zone-change broadcast must reach the server.
 */
package net.jalrirel.zenvafen;

import static net.jalrirel.zenvafen.ProfileSettingsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvafen.ChatService;
import com.zenvafen.StandInTest;
import com.zenvafen.UserApi;
import com.zenvafen.model.ChatHead;
import com.zenvafen.model.ChatMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.TimeZone;

import net.appwe.zenvafen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A13 log out, A14 forced logout, A16 the first-start tutorial, A17 time-zone sync. */
public class SessionTest extends StandInTest {

    /**
     * After any logout: LoginActivity is started, and the stored user and token are both gone.
     */
    void assertBackAtLogin() {
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // CLEAR_TASK keeps the old screens from staying under the login screen.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(UserApi.getInstance(app).session.loadUser());
        assertNull(UserApi.getInstance(app).session.loadToken());
    }

    @Test
    public void logOutFromSettingsClearsSessionDownloadsAndChat() throws Exception {
        register("ann", "ann@example.org", "secret1");
        // Same layout as a downloaded talk, storage/<messageId> under the external files dir, so
        // logout is expected to delete it.
        File download = new File(app.getExternalFilesDir(null), "storage/7");
        download.getParentFile().mkdirs();
        Files.write(download.toPath(), new byte[] {1});
        // Fills the static chat cache so the test can see logout empty it.
        ChatService.chatMessages.put(new ChatHead().setChatRoomId("1"), new ArrayList<ChatMessage>());
        SettingsActivity settings = openSettings();

        // a failed logout shows the error and keeps the session
        int port = server.getPort();
        // With the server down the logout request fails, which drives the error branch.
        server.stop();
        settings.findViewById(R.id.vLogout).performClick();
        confirm(settings, "dlg_logout");
        await(() -> message(settings, "dlg_logout_error") != null);
        assertNotNull(UserApi.getInstance(app).session.loadUser());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Restarted on the same port, so the second logout attempt reaches the server.
        server.start(port);
        settings.findViewById(R.id.vLogout).performClick();
        confirm(settings, "dlg_logout");
        await(() -> UserApi.getCurrentUser() == null);
        assertBackAtLogin();
        assertFalse(download.exists());
        assertTrue(ChatService.chatMessages.isEmpty());
    }

    @Test
    public void invalidTokenForcesLogoutWithNotice() throws Exception {
        register("ann", "ann@example.org", "secret1");
        // a new server knows no session: the stored token is refused with invalidToken
        stopServer();
        startServer();
        myProfile();
        await(() -> UserApi.getCurrentUser() == null);
        assertEquals(app.getString(R.string.login_required), ShadowToast.getTextOfLatestToast());
        assertBackAtLogin();
    }

    @Test
    public void tutorialShowsOnFirstFeedsStartOnly() {
        register("ann", "ann@example.org", "secret1");
        FeedsActivity feeds = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        HowItWorksActivity tutorial = next(feeds, HowItWorksActivity.class);
        ViewPager pager = tutorial.findViewById(R.id.view_pager);
        View close = tutorial.findViewById(R.id.letStart);
        // Seven pages, indices 0 to 6; the close button shows only on the last.
        assertEquals(7, pager.getAdapter().getCount());
        pager.setCurrentItem(5, false);
        // Idling runs the page-change callbacks before the visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, close.getVisibility());
        pager.setCurrentItem(6, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(tutorial.isFinishing());

        // Second start: every activity it starts is drained and none may be the tutorial.
        FeedsActivity again = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        Intent started;
        while ((started = shadowOf(again).getNextStartedActivity()) != null)
            assertNotEquals(HowItWorksActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void timeZoneChangeReachesTheServer() {
        String id = register("ann", "ann@example.org", "secret1").getUserId();
        TimeZone before = TimeZone.getDefault();
        // Picks a zone different from the current default so the change can be seen: Asia/Tokyo,
        // or America/Lima if the default is already Tokyo.
        String zone = before.getID().equals("Asia/Tokyo") ? "America/Lima" : "Asia/Tokyo";
        try {
            TimeZone.setDefault(TimeZone.getTimeZone(zone));
            app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            await(() -> zone.equals(server.timeZoneOf(id)));
        } finally {
            TimeZone.setDefault(before);
        }
    }
}
