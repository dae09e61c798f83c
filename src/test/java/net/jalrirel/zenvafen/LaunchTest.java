/*
 * Checks the app's launch path under Robolectric. The splash screen must start nothing during
 * setup, then start LoginActivity and finish once the main looper has run 2000 ms. The second test
 * stores a user in the UserApi session before LoginActivity is built, so the login screen passes
 * straight on to FeedsActivity while it is being set up.
 */
package net.jalrirel.zenvafen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zenvafen.UserApi;
import com.zenvafen.model.User;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A1: the launcher waits 2 s, then the login screen; a stored session goes on to the feeds. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashOpensLoginAfterTwoSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing has started yet, so the hand-off is posted with a delay rather than run during
        // setup.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedSessionGoesOnToFeeds() throws Exception {
        // The user must be in the session before the activity is built, because the check that
        // sends it on already runs inside setup().
        UserApi.getInstance(RuntimeEnvironment.getApplication()).session
                .saveUser(User.fromJson(new JSONObject("{\"userID\":\"1\",\"name\":\"ann\"}")));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FeedsActivity.class.getName(), next.getComponent().getClassName());
    }
}
