/*
 * Tests the response handling without a server. ResponseParser turns raw text into an ApiResponse,
 * and the ResponseCallback from recorder() stores tokens, forces logouts and delivers into the
 * delivered list. UserApi's pause, resume and cancel control when that delivery happens. The class
 * also covers BiMap's rule of one pair per key and per value, and the session store's round trip
 * of a user. All tests share the single UserApi from getInstance(app), whose session the callbacks
 * write to.
 */
package com.zenvafen.api;

import static org.junit.Assert.*;

import android.app.Application;

import com.zenvafen.UserApi;
import com.zenvafen.model.User;
import com.zenvafen.util.BiMap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceLayerTest {
    Application app;
    UserApi client;
    /**
     * Collects every response that reaches onSuccess; the tests count it to see what was
     * delivered.
     */
    final List<ApiResponse> delivered = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        client = UserApi.getInstance(app);
    }

    /**
     * Each call makes a new callback tied to client; the tests drive onCompleted by hand, with
     * null as its first argument and a parsed response.
     */
    ResponseCallback recorder() {
        return new ResponseCallback(client) {
            @Override
            public void onSuccess(ApiResponse response) {
                delivered.add(response);
            }
        };
    }

    @Test
    public void parserReadsSuccessDataKeyAndServerTime() throws Exception {
        // The key named in the constructor picks the object that getExtra returns. Status
        // "Success" counts as success here, as lowercase "success" does in the tests below.
        ApiResponse r = new ResponseParser("profile").parse(
                "{\"status\":\"Success\",\"token\":\"t1\",\"time\":\"2026-01-02 03:04:05\",\"profile\":{\"userID\":\"7\"}}");
        assertTrue(r.isSuccess());
        assertEquals("7", r.getExtra().getString("userID"));
        // With no array in the reply, getArray is empty rather than null.
        assertEquals(0, r.getArray().length());
        // SimpleDateFormat with no zone set parses in the default time zone, so the expected value
        // matches the server time wherever the test runs.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-01-02 03:04:05").getTime(), r.getServerTime());
    }

    @Test
    public void parserFlagsInvalidTokenEmptyFieldsAndNonJson() {
        ApiResponse invalid = new ResponseParser().parse("{\"status\":\"failed\",\"token\":\"invalidToken\"}");
        assertTrue(invalid.getException() instanceof LoginRequiredException);
        assertFalse(invalid.isSuccess());

        ApiResponse empty = new ResponseParser().parse("{\"status\":\"emptyFields\",\"emptyFields\":[\"token\"]}");
        // An empty token field forces a logout, but an empty name field does not.
        assertTrue(((EmptyFieldsException) empty.getException()).isForceLogout());
        ApiResponse emptyName = new ResponseParser().parse("{\"status\":\"emptyFields\",\"emptyFields\":[\"name\"]}");
        assertFalse(((EmptyFieldsException) emptyName.getException()).isForceLogout());

        // Text that is not JSON becomes a failed response with the err_server_parse_failed string,
        // not a thrown exception.
        ApiResponse garbage = new ResponseParser().parse("<html>oops</html>");
        assertFalse(garbage.isSuccess());
        assertEquals(app.getString(com.zenvafen.StringIds.err_server_parse_failed), garbage.getErrorMessage());
    }

    @Test
    public void callbackSavesOnlyANewToken() {
        // A successful reply's token is stored. When the same token arrives again after another
        // token was saved, it does not overwrite that token. A failed reply's token is ignored.
        recorder().onCompleted(null, new ResponseParser().parse("{\"status\":\"success\",\"token\":\"abc\"}"));
        assertEquals("abc", client.session.loadToken());
        client.session.saveToken("changed-elsewhere");
        recorder().onCompleted(null, new ResponseParser().parse("{\"status\":\"success\",\"token\":\"abc\"}"));
        assertEquals("changed-elsewhere", client.session.loadToken());
        recorder().onCompleted(null, new ResponseParser().parse("{\"status\":\"failed\",\"token\":\"def\"}"));
        assertEquals("changed-elsewhere", client.session.loadToken());
        // All three responses reach onSuccess, including the one with status failed.
        assertEquals(3, delivered.size());
    }

    @Test
    public void forcedLogoutClearsTheSession() throws Exception {
        client.session.saveUser(User.fromJson(new JSONObject("{\"userID\":\"5\",\"name\":\"ann\"}")));
        client.session.saveToken("tok");
        // The invalidToken marker clears both the user and the token, and the response is still
        // delivered.
        recorder().onCompleted(null, new ResponseParser().parse("{\"status\":\"failed\",\"token\":\"invalidToken\"}"));
        assertNull(client.session.loadUser());
        assertNull(client.session.loadToken());
        assertEquals(1, delivered.size());
    }

    @Test
    public void pausedCallbacksWaitForResumeAndCancelDropsThem() {
        // While the client is paused, the response is held; resume then delivers it, so the count
        // goes from 0 to 1.
        client.pause();
        recorder().onCompleted(null, new ResponseParser().parse("{\"status\":\"success\"}"));
        assertTrue(delivered.isEmpty());
        client.resume();
        assertEquals(1, delivered.size());

        client.pause();
        recorder().onCompleted(null, new ResponseParser().parse("{\"status\":\"success\"}"));
        // After cancel, neither the held response nor one completed after resume is delivered, so
        // the count stays at 1.
        client.cancel();
        client.resume();
        recorder().onCompleted(null, new ResponseParser().parse("{\"status\":\"success\"}"));
        assertEquals(1, delivered.size());
    }

    @Test
    public void downloadMapKeepsOnePairPerKeyAndValue() {
        BiMap<Long, String> downloads = new BiMap<>();
        downloads.put(1L, "a");
        // This put replaces the value of key 1, and the next one moves "b" from key 1 to key 2,
        // leaving nothing under key 1 and nothing for "a".
        downloads.put(1L, "b");
        downloads.put(2L, "b");
        assertNull(downloads.getByValue("a"));
        assertNull(downloads.getByKey(1L));
        assertEquals(Long.valueOf(2), downloads.getByValue("b"));
    }

    @Test
    public void sessionStoreKeepsTheUser() throws Exception {
        User user = User.fromJson(new JSONObject("{\"userID\":\"9\",\"name\":\"bob\",\"email\":\"b@x.org\",\"aboutMe\":\"hi\"}"));
        // saveUser reports success, and saving null clears the stored user, so loadUser gives
        // null.
        assertTrue(client.session.saveUser(user));
        User back = client.session.loadUser();
        assertEquals("9", back.getUserId());
        assertEquals("bob", back.getName());
        assertEquals("b@x.org", back.getEmail());
        assertTrue(client.session.saveUser(null));
        assertNull(client.session.loadUser());
    }
}
