/*
 * Shared helpers for the people, notification and chat tests, on top of StandInTest. Most app
 * calls answer through listeners. sync turns one into a blocking step by passing a Runnable that
 * sets a flag and waiting until the flag is set, so steps run in order. user() gives each account
 * the password "pw" plus its name, which logIn relies on. push delivers a push the way the system
 * does, and rows, list and dialogText read what the screens show.
 */
package net.jalrirel.zenvafen;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

/** Helpers of the people, notification and chat tests (S10-S18). */
public abstract class SocialTestBase extends StandInTest {

    /** Runs an app call whose listener runs the given Runnable, and idles until it has. */
    static void sync(Consumer<Runnable> call) {
        // An array, so the lambda can write the flag.
        final boolean[] done = new boolean[1];
        // The call's listener must run this Runnable, or await never sees the flag set.
        call.accept(() -> done[0] = true);
        await(() -> done[0]);
    }

    /** Registers through the app's UserApi a Facebook or Google+ account; it becomes current. */
    void registerSocial(String name, String socialId, boolean facebook) {
        // A fixed Date(0), so every such account gets the same date.
        User u = new User().setName(name).setEmail(name + "@example.org").setDate(new Date(0));
        if (facebook)
            sync(d -> UserApi.getInstance(app).registerWithFacebook(u, socialId, (x, r) -> d.run()));
        else
            sync(d -> UserApi.getInstance(app).registerWithGooglePlus(u, socialId, (x, r) -> d.run()));
        // Confirms registration finished and made this user current.
        assertEquals(name, UserApi.getCurrentUser().getName());
    }

    User user(String name) {
        return register(name, name + "@example.org", "pw" + name);
    }

    /** Logs a user of user(name) in again through the app's UserApi. */
    User logIn(String name) {
        // The session is cleared first, so the logIn result is the only current user.
        UserApi.clearSession();
        sync(d -> UserApi.getInstance(app).logIn(name, "pw" + name, false, null, (u, r) -> d.run()));
        return UserApi.getCurrentUser();
    }

    /** The current user sends a revealed text talk to the given users (none: to the own wall). */
    void sendTalk(String title, TalkLocation location, User... to) {
        // The view date lies one second in the past, so the talk is already revealed.
        TicTalk talk = new TicTalk().setType(MessageType.Text).setTitle(title).setMessage("text of " + title)
                .setViewDate(System.currentTimeMillis() - 1000);
        final ApiResponse[] sent = new ApiResponse[1];
        // sendTicTalk returns its ApiResponse directly. It runs on its own thread while await
        // idles, and the varargs are copied into an ArrayList.
        new Thread(() -> sent[0] = TicTalkService.getInstance(app).sendTicTalk(talk, location,
                new ArrayList<>(List.of(to)), false, 0)).start();
        await(() -> sent[0] != null);
        // On failure, the server's error message becomes the assertion message.
        assertTrue(sent[0].getErrorMessage(), sent[0].isSuccess());
    }

    /** The text of the view textId in each row of a list, as the rows draw it. */
    static List<String> rows(ListView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        return out;
    }

    static ListView list(Fragment fragment) {
        // The standard list id that ListFragment-style layouts use.
        return (ListView) fragment.getView().findViewById(android.R.id.list);
    }

    static String dialogText(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // android.R.id.message is the message TextView of a platform AlertDialog.
        return ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Delivers a Parse push as the system does: a broadcast to the manifest's push receiver. */
    void push(String json) {
        // setPackage limits the broadcast to this app's receivers; the JSON goes under the
        // "com.parse.Data" extra.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", json));
        // The condition is already true; the call only lets the broadcast be handled before push
        // returns.
        await(() -> true);
    }
}
