/*
 * Base class for Robolectric tests that reach a StandInServer over real HTTP. Before each test it
 * starts a new server and puts its base URL in the api.server system property, and after each test
 * it clears the property and stops the server. Tests wait for asynchronous callbacks with await or
 * awaitBeforeNextTask, which run the main looper's work, wake Ion's event loop and sleep 25 ms
 * between checks. viaSystem copies an intent as the system would, and register creates an account
 * that becomes the current user.
 */
package com.zenvafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.os.Looper;

import com.koushikdutta.ion.Ion;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandInServer;

/** Runs each test against a fresh stand-in server, reached through the api.server setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    /**
     * Each test gets its own server instance.
     */
    protected StandInServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        server.start(0);
        System.setProperty("api.server", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        // Cleared before the server stops, so nothing left running points at an address that has
        // gone.
        System.clearProperty("api.server");
        server.stop();
    }

    /**
     * Idles the main looper, where the app's callbacks arrive, until done holds (10 s at most), and
     * once more after that. Ion's event loop is woken each time as well (see wakeIon).
     */
    public static void await(BooleanSupplier done) {
        boolean held = false;
        // 400 rounds with a 25 ms sleep each give about 10 s, plus the time spent idling. held
        // keeps the last result, so a condition that has become true is not asked again.
        for (int i = 0; i < 400 && !(held = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            wakeIon();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final idle runs work that the completing callback queued, such as UI updates after a
        // response.
        shadowOf(Looper.getMainLooper()).idle();
        // When the loop ran out, done is asked once more, because the final idle may have
        // completed it.
        if (!held && !done.getAsBoolean())
            throw new AssertionError("timed out");
    }

    /**
     * Runs the main looper's tasks one at a time until done holds (10 s at most), so that a state
     * which the next task would end is still seen.
     */
    public static void awaitBeforeNextTask(BooleanSupplier done) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // i counts only idle rounds: while tasks are queued they run without any sleep, so the
        // limit is 400 idle waits, not 400 tasks.
        for (int i = 0; i < 400 && !done.getAsBoolean(); ) {
            if (!main.isIdle()) {
                // Runs a single task and then checks done again, so a state that the following
                // task would end is still seen.
                main.runOneTask();
                continue;
            }
            i++;
            wakeIon();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        if (!done.getAsBoolean())
            throw new AssertionError("timed out");
    }

    /**
     * AndroidAsync 2.1.9, under Ion, can miss the wake-up for a task posted to its event loop from
     * another thread (a request's start, or its resolved address) when the post falls between the
     * loop's last look at its queue and its next select. The task then waits for the loop's next
     * event, at worst the request's 30 s timeout. An empty task posted while a test waits is such an
     * event.
     */
    static void wakeIon() {
        Ion.getDefault(RuntimeEnvironment.getApplication()).getServer().post(() -> { });
    }

    /** The system hands intents between activities as parcels, so each side gets its own copy. */
    public static Intent viaSystem(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start of what writeToParcel wrote.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The parcel goes back to the pool after the copy is read out of it.
        parcel.recycle();
        return copy;
    }

    /** Registers a password account through the app's UserApi; it becomes the current user. */
    protected User register(String name, String email, String password) {
        final ApiResponse[] out = new ApiResponse[1];
        // The birth date is the fixed value new Date(0), so registration has a date to send.
        User user = new User().setName(name).setEmail(email).setDate(new Date(0));
        // The callback only stores the response; await then idles the main looper, where the
        // response arrives.
        UserApi.getInstance(app).registerWithPassword(user, password, (u, r) -> out[0] = r);
        await(() -> out[0] != null);
        // A failed registration fails the test with the server's error message.
        if (!out[0].isSuccess())
            throw new AssertionError(out[0].getErrorMessage());
        return UserApi.getCurrentUser();
    }
}
