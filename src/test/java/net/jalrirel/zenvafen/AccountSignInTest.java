/*
 * End-to-end Robolectric tests of the sign-in screens against StandInServer: password login,
 * Facebook and Google+ sign-in that opens a prefilled sign-up form for a newcomer, email sign-up
 * with a cropped photo, and a password reset. The static helpers act as the system would: next
 * builds the activity that an intent started, and returnResult carries a finished activity's
 * result back to its caller after stopping the caller. dialog, flagged, locked and text read the
 * UI state the assertions check. Network work is awaited with StandInTest.await, and the social
 * accounts come from the server's addFacebookAccount and from StandInApiClient.setAccount.
 */
package net.jalrirel.zenvafen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.camera.CropImage;
import com.facebook.AccessToken;
import com.google.android.gms.common.api.StandInApiClient;
import com.zenvafen.StandInTest;
import com.zenvafen.UserApi;
import com.zenvafen.model.User;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;

import javax.imageio.ImageIO;

import net.appwe.zenvafen.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A2–A6: logging in, with a password, Facebook or Google+, signing up, and resetting a password. */
public class AccountSignInTest extends StandInTest {

    /** The next activity the caller started, built with that intent as the system would start it. */
    static <T extends Activity> ActivityController<T> next(Activity caller, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity is taken
        // only once. The class check fails the test if a different screen opened.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the activity is on screen
        // as after a real launch.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Waits until done finishes, then hands its result to the caller, stopped meanwhile, between its
     * start and resume, as the system would.
     */
    static void returnResult(ActivityController<?> caller, ActivityController<?> done) {
        Activity finished = done.get();
        // The result is read only after the activity finishes, since it is set by then.
        await(finished::isFinishing);
        // The caller is paused, saved, stopped and restarted first, so onActivityResult arrives
        // before onResume, as on a real return. Code that works only while the caller stays
        // resumed fails here.
        caller.pause().saveInstanceState(new Bundle()).stop().restart();
        // The request intent is finished.getIntent(); the result code and data are whatever the
        // finished activity set.
        shadowOf(caller.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        caller.resume();
    }

    /** The text of the message dialog shown under tag, null while none shows. */
    static String dialog(AppCompatActivity activity, String tag) {
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Null while the fragment is missing or its dialog is not yet created; otherwise the text
        // is read from the dialog's android.R.id.message view.
        return f == null || f.getDialog() == null ? null
                : ((TextView) f.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static boolean flagged(View field) {
        // A field counts as flagged when an animation is set on it, which is how these tests
        // detect a rejected field.
        return field.getAnimation() != null;
    }

    static EditText text(Activity a, int field) {
        // Each field id names a wrapper view, and the EditText the user types into is its inner
        // txtText.
        return (EditText) a.findViewById(field).findViewById(R.id.txtText);
    }

    /** Whether the hold-on lock shows, as it does while a request is out. */
    static boolean locked(AppCompatActivity a) {
        // Idles first, so a lock shown or removed by pending main-thread work is taken into
        // account.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentByTag("base_activity_lock_ui") != null;
    }

    static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 40×30 RGB image encoded as PNG. The Facebook test compares a download against a
        // second call's bytes.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    static ActivityController<LoginActivity> loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup();
    }

    /** From a fresh login screen, the provider's sign-in screen runs and hands its result back. */
    static ActivityController<LoginActivity> socialSignIn(int button, Class<? extends Activity> provider) {
        ActivityController<LoginActivity> login = loginScreen();
        // The button starts the provider's activity; returnResult then waits until that activity
        // finishes and hands its result to the login screen.
        login.get().findViewById(button).performClick();
        returnResult(login, next(login.get(), provider));
        return login;
    }

    static void opensFeeds(LoginActivity login) {
        // The login screen finishes once it has started FeedsActivity, so the started intent is
        // read after the finish.
        await(login::isFinishing);
        assertEquals(FeedsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    static String field(ActivityController<?> a, int id) {
        return text(a.get(), id).getText().toString();
    }

    @Test
    public void logInWithPassword() {
        register("ann", "ann@example.org", "secret1");
        UserApi.clearSession();
        LoginActivity login = loginScreen().get();
        EditText name = login.findViewById(R.id.txtUsername), password = login.findViewById(R.id.txtPassword);

        // With an empty form, only the name field is flagged and no request goes out, as the
        // absent lock shows.
        login.findViewById(R.id.vLogin).performClick();
        assertTrue(flagged(name));
        assertFalse(locked(login));

        // The padded address still logs in further down, once the password is right.
        name.setText(" ann@example.org ");
        password.setText("wrong");
        login.findViewById(R.id.vLogin).performClick();
        await(() -> dialog(login, "login_failed") != null);
        assertEquals("Wrong user name or password", dialog(login, "login_failed"));
        assertNull(UserApi.getCurrentUser());

        password.setText("secret1");
        // The keyboard's Go action submits the form just as the login button does.
        password.onEditorAction(EditorInfo.IME_ACTION_GO);
        opensFeeds(login);
        assertEquals("ann", UserApi.getCurrentUser().getName());
        assertNotNull(UserApi.getInstance(app).session.loadToken());
    }

    @Test
    public void facebookNewcomerSignsUpPrefilledThenLogsInStraightAway() throws Exception {
        // The server knows this token and profile, and serves the picture below for account fb1.
        // The form later shows the birthday reformatted as year-month-day.
        server.addFacebookAccount("fb-token", "fb1", "Ann Lee", "ann@fb.example", "05/12/1990", "I like talks");
        server.setFacebookPicture("fb1", png(), "image/png");
        // A token valid for an hour (3600_000 ms) is set as the current Facebook access token.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", new Date(System.currentTimeMillis() + 3600_000)));

        ActivityController<LoginActivity> login = socialSignIn(R.id.vFacebookRegister, FacebookLoginActivity.class);
        // not registered yet: the sign-up form opens, filled from the Graph profile
        await(() -> shadowOf(login.get()).peekNextStartedActivity() != null);
        ActivityController<SignUpActivity> signUp = next(login.get(), SignUpActivity.class);
        assertEquals("Ann Lee", field(signUp, R.id.vUsername));
        assertEquals("ann@fb.example", field(signUp, R.id.vEmail));
        assertEquals("1990-05-12", field(signUp, R.id.vBirthday));
        // The Graph picture counts as picked, so vPickPhoto shows image_picked.
        assertEquals(signUp.get().getString(R.string.image_picked), field(signUp, R.id.vPickPhoto));
        // Sign-ups through a social account hide the password field.
        assertEquals(View.GONE, signUp.get().findViewById(R.id.vPassword).getVisibility());
        signUp.recreate(); // a turn of the device keeps each field's own text
        assertEquals("Ann Lee", field(signUp, R.id.vUsername));
        assertEquals("ann@fb.example", field(signUp, R.id.vEmail));

        shadowOf(signUp.get()).clickMenuItem(R.id.action_done);
        // Done registers the user and finishes SignUpActivity; its result takes LoginActivity on
        // to the feeds.
        returnResult(login, signUp);
        opensFeeds(login.get());
        User ann = UserApi.getCurrentUser();
        assertEquals("Ann Lee", ann.getName());
        assertEquals("I like talks", ann.getAboutMe());
        // The registered picture is served with the same bytes as the Graph picture.
        try (InputStream in = new URL(ann.getPicture()).openStream()) {
            assertArrayEquals(png(), in.readAllBytes());
        }

        // registered now: the next Facebook login goes straight on to the feeds
        UserApi.clearSession();
        opensFeeds(socialSignIn(R.id.vFacebookRegister, FacebookLoginActivity.class).get());
        assertEquals("Ann Lee", UserApi.getCurrentUser().getName());
    }

    @Test
    public void googlePlusNewcomerSignsUpPrefilledThenLogsInStraightAway() throws Exception {
        // the account's photo is served by the stand-in server
        server.addFacebookAccount("pic-token", "pic", "Pic", null, null, null);
        server.setFacebookPicture("pic", png(), "image/png");
        String photo;
        // The photo URL comes from the server's Graph picture response, so the Google account's
        // photo can be fetched from the test server.
        try (InputStream in = new URL(server.getBaseUrl() + "/me?fields=picture&access_token=pic-token").openStream()) {
            photo = new JSONObject(new String(in.readAllBytes())).getJSONObject("picture").getJSONObject("data").getString("url");
        }
        // The display name contains a space; the form below shows it without one.
        StandInApiClient.setAccount("g42", "Bob Stone", "bob@gmail.example", "1991-02-03", photo + "?sz=50",
                Collections.emptyList());

        ActivityController<LoginActivity> login = socialSignIn(R.id.vGoogleRegister, GooglePlusLoginActivity.class);
        await(() -> shadowOf(login.get()).peekNextStartedActivity() != null);
        ActivityController<SignUpActivity> signUp = next(login.get(), SignUpActivity.class);
        assertEquals("BobStone", field(signUp, R.id.vUsername));
        assertEquals("bob@gmail.example", field(signUp, R.id.vEmail));
        assertEquals("1991-02-03", field(signUp, R.id.vBirthday));
        assertEquals(signUp.get().getString(R.string.image_picked), field(signUp, R.id.vPickPhoto));

        shadowOf(signUp.get()).clickMenuItem(R.id.action_done);
        returnResult(login, signUp);
        opensFeeds(login.get());
        User bob = UserApi.getCurrentUser();
        assertEquals("BobStone", bob.getName());
        // The picture is hosted again: its URL lies under the server's files path rather than
        // being the photo URL given.
        assertTrue(bob.getPicture(), bob.getPicture().startsWith(server.getBaseUrl() + "/tictalk/files/"));

        UserApi.clearSession();
        opensFeeds(socialSignIn(R.id.vGoogleRegister, GooglePlusLoginActivity.class).get());
        assertEquals("BobStone", UserApi.getCurrentUser().getName());
    }

    @Test
    public void socialProfileFailuresShowTheirNotice() throws Exception {
        // a token the Graph doesn't know
        AccessToken.setCurrentAccessToken(new AccessToken("stale", new Date(System.currentTimeMillis() + 3600_000)));
        LoginActivity facebook = socialSignIn(R.id.vFacebookRegister, FacebookLoginActivity.class).get();
        // Both providers' failures show under the tag err_login_failed, each with its own message.
        await(() -> dialog(facebook, "err_login_failed") != null);
        assertEquals(facebook.getString(R.string.err_fb_get_profile_failed), dialog(facebook, "err_login_failed"));
        // a photo that can't be fetched: nothing listens at its address
        int closed;
        // Port 0 lets the OS pick a free port, and the socket is closed right away so that port is
        // free again.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        StandInApiClient.setAccount("g42", "Bob Stone", "bob@gmail.example", null,
                "http://127.0.0.1:" + closed + "/photo.jpg", Collections.emptyList());
        LoginActivity google = socialSignIn(R.id.vGoogleRegister, GooglePlusLoginActivity.class).get();
        await(() -> dialog(google, "err_login_failed") != null);
        assertEquals(google.getString(R.string.err_plus_get_profile_failed), dialog(google, "err_login_failed"));
        // Neither failure logs anyone in.
        assertNull(UserApi.getCurrentUser());
    }

    @Test
    public void signUpWithEmailPasswordAndPhoto() throws Exception {
        ActivityController<LoginActivity> login = loginScreen();
        login.get().findViewById(R.id.vEmailRegister).performClick();
        ActivityController<SignUpActivity> signUpCtl = next(login.get(), SignUpActivity.class);
        SignUpActivity signUp = signUpCtl.get();

        // each local check flags its field and sends nothing
        shadowOf(signUp).clickMenuItem(R.id.action_done);
        // The checks run in a fixed order (name, birthday, email, password), and each click flags
        // only the first field that fails.
        assertTrue(flagged(text(signUp, R.id.vUsername)));
        text(signUp, R.id.vUsername).setText("carl");
        shadowOf(signUp).clickMenuItem(R.id.action_done);
        assertTrue(flagged(text(signUp, R.id.vBirthday)));
        // Tapping the birthday opens a DatePickerDialog, which the test reads back as the latest
        // dialog.
        text(signUp, R.id.vBirthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 6 shows as 07 in the field.
        picker.updateDate(1989, 6, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click reach onDateSet before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1989-07-14", text(signUp, R.id.vBirthday).getText().toString());
        text(signUp, R.id.vEmail).setText("carl-at-example.org");
        shadowOf(signUp).clickMenuItem(R.id.action_done);
        assertTrue(flagged(text(signUp, R.id.vEmail)));
        text(signUp, R.id.vEmail).setText("carl@example.org");
        text(signUp, R.id.vPassword).setText("abc");
        shadowOf(signUp).clickMenuItem(R.id.action_done);
        // A three-letter password is rejected locally, and the absent lock shows that nothing was
        // sent.
        assertTrue(flagged(text(signUp, R.id.vPassword)));
        assertFalse(locked(signUp));

        // a photo picked from the gallery, then cropped
        text(signUp, R.id.vPickPhoto).performClick();
        // Picking a photo starts a chooser for a result, which the test answers with a file URI.
        Intent chooser = shadowOf(signUp).getNextStartedActivityForResult().intent;
        File picked = new File(signUp.getFilesDir(), "picked.png");
        Files.write(picked.toPath(), png());
        // The same stop-and-restart round that returnResult does, done by hand here because the
        // answer comes from a file and not from a finished activity.
        signUpCtl.pause().saveInstanceState(new Bundle()).stop().restart();
        shadowOf(signUp).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        signUpCtl.resume();
        // The picked image then goes to CropImage, whose result comes back to the sign-up screen.
        returnResult(signUpCtl, next(signUp, CropImage.class));
        // The test waits until vPickPhoto shows image_picked before it submits the form.
        await(() -> text(signUp, R.id.vPickPhoto).getText().toString().equals(signUp.getString(R.string.image_picked)));

        text(signUp, R.id.vPassword).setText("secret3");
        shadowOf(signUp).clickMenuItem(R.id.action_done);
        // The finished sign-up hands its result to the login screen, which moves on to the feeds.
        returnResult(login, signUpCtl);
        opensFeeds(login.get());
        User carl = UserApi.getCurrentUser();
        assertEquals("carl", carl.getName());
        assertEquals("carl@example.org", carl.getEmail());
        try (InputStream in = new URL(carl.getPicture()).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        // the password it registered with logs in
        UserApi.clearSession();
        LoginActivity again = loginScreen().get();
        ((EditText) again.findViewById(R.id.txtUsername)).setText("carl");
        ((EditText) again.findViewById(R.id.txtPassword)).setText("secret3");
        again.findViewById(R.id.vLogin).performClick();
        opensFeeds(again);
    }

    @Test
    public void resetForgottenPassword() {
        register("ann", "ann@example.org", "secret1");
        UserApi.clearSession();
        LoginActivity login = loginScreen().get();
        login.findViewById(R.id.vForgotPassword).performClick();
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class).get();

        // An address without an at sign fails the local check and shows dlg_invalid_email, and no
        // request goes out.
        text(forgot, R.id.vEmail).setText("ann.example.org");
        shadowOf(forgot).clickMenuItem(R.id.action_send);
        await(() -> dialog(forgot, "dlg_invalid_email") != null);
        assertEquals(forgot.getString(R.string.err_invalid_email_address), dialog(forgot, "dlg_invalid_email"));
        assertFalse(locked(forgot));

        text(forgot, R.id.vEmail).setText("ann@example.org");
        shadowOf(forgot).clickMenuItem(R.id.action_send);
        await(() -> dialog(forgot, "req_reset_ok") != null);
        assertEquals(forgot.getString(R.string.request_reset_ok), dialog(forgot, "req_reset_ok"));
        ((AlertDialog) ((DialogFragment) forgot.getSupportFragmentManager().findFragmentByTag("req_reset_ok")).getDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(forgot::isFinishing);
    }
}
