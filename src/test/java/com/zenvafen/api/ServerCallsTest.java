/*
 * Tests UserApi and TicTalkService end to end against the StandInServer from StandInTest. The
 * cases cover logging in with a name or an address, asking for password resets, losing the session
 * when the server no longer knows the token, and sending a photo talk that its recipient then
 * loads. Each callback stores its ApiResponse in a one-slot array that await polls, because a
 * lambda can only write through an effectively final reference.
 */
package com.zenvafen.api;

import static org.junit.Assert.*;

import com.zenvafen.StandInTest;
import com.zenvafen.TicTalkService;
import com.zenvafen.UserApi;
import com.zenvafen.model.MessageType;
import com.zenvafen.model.TalkLocation;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ServerCallsTest extends StandInTest {

    ApiResponse logIn(String name, String password) {
        final ApiResponse[] out = new ApiResponse[1];
        // The false and null arguments are passed as they stand. The helper returns whatever
        // response arrives, failed or not.
        UserApi.getInstance(app).logIn(name, password, false, null, (u, r) -> out[0] = r);
        await(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void logInChecksThePassword() {
        register("ann", "ann@example.org", "secret1");
        // clearSession drops the current user, so the logins below start logged out.
        UserApi.clearSession();
        assertFalse(logIn("ann", "wrong").isSuccess());
        assertNull(UserApi.getCurrentUser());
        // The account is found by its address here and by its name in the failed attempt above, so
        // both serve as login names.
        ApiResponse ok = logIn("ann@example.org", "secret1");
        assertTrue(ok.getErrorMessage(), ok.isSuccess());
        assertEquals("ann", UserApi.getCurrentUser().getName());
        assertNotNull(UserApi.getInstance(app).session.loadToken());
    }

    @Test
    public void forgottenPasswordKnowsTheAddress() {
        register("ann", "ann@example.org", "secret1");
        // each answer in its own slot: the two answers may arrive in either order
        final ApiResponse[] out = new ApiResponse[2];
        UserApi.getInstance(app).forgetPassword("ann@example.org", (e, r) -> out[0] = r);
        UserApi.getInstance(app).forgetPassword("nobody@example.org", (e, r) -> out[1] = r);
        await(() -> out[0] != null && out[1] != null);
        assertTrue(out[0].isSuccess());
        assertFalse(out[1].isSuccess());
    }

    @Test
    public void unknownTokenForcesLogout() throws Exception {
        register("ann", "ann@example.org", "secret1");
        // a new server knows no session: the stored token is now unknown
        stopServer();
        startServer();
        final ApiResponse[] out = new ApiResponse[1];
        TicTalkService.getInstance(app).loadReceived(0, (talks, page, r) -> out[0] = r);
        await(() -> out[0] != null);
        // The rejected token surfaces as LoginRequiredException, and the app clears both the
        // stored user and the stored token.
        assertTrue(out[0].getException() instanceof LoginRequiredException);
        assertNull(UserApi.getInstance(app).session.loadUser());
        assertNull(UserApi.getInstance(app).session.loadToken());
    }

    @Test
    public void talkWithAFileReachesTheRecipient() throws Exception {
        User bob = register("bob", "bob@example.org", "secret2");
        register("ann", "ann@example.org", "secret1");
        // A small temp file gives the upload some bytes to send; its content is not checked
        // afterwards.
        File photo = File.createTempFile("talk", ".jpg");
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4};
        Files.write(photo.toPath(), bytes);
        TicTalk talk = new TicTalk().setType(MessageType.Photo).setTitle("look")
                .setFileUrl(photo.getPath()).setViewDate(System.currentTimeMillis() - 1000);
        final ApiResponse[] sent = new ApiResponse[1];
        // sendTicTalk returns its response directly, so it runs on its own thread while the test
        // thread loops in await.
        new Thread(() -> sent[0] = TicTalkService.getInstance(app).sendTicTalk(talk, TalkLocation.Private,
                new ArrayList<>(Arrays.asList(bob)), false, 0)).start();
        await(() -> sent[0] != null);
        assertTrue(sent[0].getErrorMessage(), sent[0].isSuccess());

        UserApi.clearSession();
        // The test logs in as bob to load the talks he received.
        assertTrue(logIn("bob", "secret2").isSuccess());
        final List<TicTalk> received = new ArrayList<>();
        final boolean[] done = new boolean[1];
        // Page 0 is requested, and the callback collects that page's talks and sets done.
        TicTalkService.getInstance(app).loadReceived(0, (talks, page, r) -> { received.addAll(talks); done[0] = true; });
        await(() -> done[0]);
        assertEquals(1, received.size());
        assertEquals("look", received.get(0).getTitle());
        assertEquals("ann", received.get(0).getUser().getName());
        // a blocking request reads its data under the key it names
        final ApiResponse[] profile = new ApiResponse[1];
        // executeSync returns its response directly, so it also runs off the test thread. The URL
        // names another host, yet the assertion below expects bob's profile from the test server.
        new Thread(() -> profile[0] = new ApiRequest(UserApi.getInstance(app), "POST", "https://server.example/tictalk/getProfile.php")
                .addParam("flag", "current").setDataKey("user").executeSync()).start();
        await(() -> profile[0] != null);
        assertEquals("bob", profile[0].getExtra().optString("name"));
    }
}
