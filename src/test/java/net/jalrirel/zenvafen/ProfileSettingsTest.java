/*
 * Drives the settings reached from the own profile: the editor's three switches, the password
 * panel on SettingsActivity and the privacy page. The static helpers build each next screen from
 * the intent the previous one started, and read dialogs by tag only after idling the main looper.
 * The switch tests check that changes reach the server and survive both a cleared in-memory user
 * and a fresh login, and that after server.stop() each switch flips back and the current user is
 * unchanged. The password test steps through local checks, a refusal from the server, a success
 * and a second change, then confirms which password logs in.
 */
package net.jalrirel.zenvafen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;

import com.zenvafen.StandInTest;
import com.zenvafen.UserApi;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.ProfileType;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A9–A11 (the profile editor's switches), A12 (password) and A15 (privacy policy) from the own profile. */
public class ProfileSettingsTest extends StandInTest {

    /** Builds the screen the last started intent opens, after checking it is that screen. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the most recent started intent off the queue, so each call consumes the screen
        // that its caller's click opened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static MyProfileActivity myProfile() {
        return Robolectric.buildActivity(MyProfileActivity.class).setup().get();
    }

    /** The edit image on the own profile opens the editor. */
    static EditProfileActivity openEditor() {
        MyProfileActivity profile = myProfile();
        // The imgProfileStatus image is the own profile's way into the editor.
        profile.findViewById(R.id.imgProfileStatus).performClick();
        return next(profile, EditProfileActivity.class);
    }

    /** Settings from the own profile's menu. */
    static SettingsActivity openSettings() {
        MyProfileActivity profile = myProfile();
        // The menu item is clicked through the shadow, without opening the overflow menu.
        shadowOf(profile).clickMenuItem(R.id.action_settings);
        return next(profile, SettingsActivity.class);
    }

    static DialogFragment dialog(BaseActivity activity, String tag) {
        // Idling first lets pending fragment transactions commit; a dialog shown just before would
        // otherwise not be found under its tag yet.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The text of the message dialog shown under tag, or null while none shows. */
    static String message(BaseActivity activity, String tag) {
        DialogFragment d = dialog(activity, tag);
        // Message dialogs keep their text in their arguments under "message".
        return d == null ? null : d.getArguments().getString("message");
    }

    /**
     * dialog() idles first, so the AlertDialog inside the fragment exists by the time its positive
     * button is clicked.
     */
    static void confirm(BaseActivity activity, String tag) {
        ((AlertDialog) dialog(activity, tag).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void switchesReachTheServerAndShowAfterRestartAndNewLogin() throws Exception {
        register("ann", "ann@example.org", "secret1");
        EditProfileActivity editor = openEditor();
        Switch privacy = editor.findViewById(R.id.switchPrivacy), posts = editor.findViewById(R.id.switchAllowPosts),
                hideFriends = editor.findViewById(R.id.switchHideFriends);
        // A new account starts public, with wall posts allowed and its friends list public.
        assertFalse(privacy.isChecked());
        assertTrue(posts.isChecked());
        assertFalse(hideFriends.isChecked());

        // The privacy change is confirmed through the current user's profile type; the other two
        // switches are confirmed through their "_ok" dialogs.
        privacy.performClick();
        await(() -> UserApi.getCurrentUser().getProfileType() == ProfileType.Private);
        posts.performClick();
        await(() -> message(editor, "dlg_change_allow_ok") != null);
        hideFriends.performClick();
        await(() -> message(editor, "dlg_public_list_ok") != null);
        // With no lock dialog left, no request is still pending.
        assertNull(dialog(editor, "base_activity_lock_ui"));

        // an app restart reads the stored user; a new login reads the server's profile
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 0) {
                // Setting UserApi's static currentUser to null by reflection clears the user held
                // in memory, so the next editor has to read the stored session.
                java.lang.reflect.Field current = UserApi.class.getDeclaredField("currentUser");
                current.setAccessible(true);
                current.set(null, null);
            } else {
                // Pass 1 drops the session and logs in again, so the switches must come from the
                // profile the server holds.
                UserApi.clearSession();
                ApiResponse[] out = new ApiResponse[1];
                UserApi.getInstance(app).logIn("ann", "secret1", false, null, (u, r) -> out[0] = r);
                await(() -> out[0] != null);
            }
            EditProfileActivity again = openEditor();
            assertTrue(((Switch) again.findViewById(R.id.switchPrivacy)).isChecked());
            assertFalse(((Switch) again.findViewById(R.id.switchAllowPosts)).isChecked());
            assertTrue(((Switch) again.findViewById(R.id.switchHideFriends)).isChecked());
        }
    }

    @Test
    public void failedSwitchChangesAreReverted() {
        register("ann", "ann@example.org", "secret1");
        EditProfileActivity editor = openEditor();
        Switch privacy = editor.findViewById(R.id.switchPrivacy), posts = editor.findViewById(R.id.switchAllowPosts),
                hideFriends = editor.findViewById(R.id.switchHideFriends);
        // From here on every request fails.
        server.stop();

        privacy.performClick();
        // Each failed switch flips back: privacy reports by toast, the other two through dialogs
        // named without the "_ok" suffix.
        await(() -> !privacy.isChecked());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        posts.performClick();
        await(() -> posts.isChecked());
        assertNotNull(message(editor, "dlg_change_allow"));
        hideFriends.performClick();
        await(() -> !hideFriends.isChecked());
        assertNotNull(message(editor, "dlg_public_list"));
        // The current user still holds the defaults, so nothing was changed locally when the
        // requests failed.
        assertEquals(ProfileType.Public, UserApi.getCurrentUser().getProfileType());
        assertTrue(UserApi.getCurrentUser().isWallPostAllowed());
        assertTrue(UserApi.getCurrentUser().isPublicFriendsList());
    }

    @Test
    public void passwordChangeIsCheckedThenSent() {
        register("ann", "ann@example.org", "secret1");
        SettingsActivity settings = openSettings();
        // The id is spelled as the layout declares it.
        View panel = settings.findViewById(R.id.linEditPasssword);
        assertEquals(View.GONE, panel.getVisibility());
        settings.findViewById(R.id.vChangePassword).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        EditText current = settings.findViewById(R.id.txtCurrentPassword), password = settings.findViewById(R.id.txtNewPassword),
                confirm = settings.findViewById(R.id.txtConfirmPassword);

        // empty current password, then a confirmation that differs: the field is flagged, nothing is sent
        password.setText("secret2");
        confirm.setText("secret2");
        confirm.onEditorAction(EditorInfo.IME_ACTION_GO);
        // With the current password empty, GO moves focus to that field and sends nothing.
        assertTrue(current.isFocused());
        current.setText("wrong");
        confirm.setText("secret3");
        confirm.onEditorAction(EditorInfo.IME_ACTION_GO);
        // A confirmation that differs from the new password takes the focus instead.
        assertTrue(confirm.isFocused());
        // No lock dialog means neither attempt reached the server.
        assertNull(dialog(settings, "base_activity_lock_ui"));

        // the server refuses a wrong current password
        confirm.setText("secret2");
        // The fields now agree but the current password is wrong, so the server refuses and the
        // panel stays open.
        confirm.onEditorAction(EditorInfo.IME_ACTION_GO);
        await(() -> message(settings, "pwd_change_failed") != null);
        assertEquals(View.VISIBLE, panel.getVisibility());

        current.setText("secret1");
        confirm.onEditorAction(EditorInfo.IME_ACTION_GO);
        await(() -> message(settings, "pwd_change_ok") != null);
        // Success closes the panel and empties the current-password field.
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("", current.getText().toString());

        // the panel opens again with its fields for a second change
        dialog(settings, "pwd_change_ok").dismiss();
        settings.findViewById(R.id.vChangePassword).performClick();
        // Reopening the panel shows all three fields again for a second change.
        assertTrue(current.isShown() && password.isShown() && confirm.isShown());
        current.setText("secret2");
        password.setText("secret3");
        confirm.setText("secret3");
        confirm.onEditorAction(EditorInfo.IME_ACTION_GO);
        await(() -> message(settings, "pwd_change_ok") != null);

        // After the two changes, secret2 has been replaced by secret3, so only the second login
        // may succeed.
        ApiResponse[] out = new ApiResponse[2];
        UserApi.getInstance(app).logIn("ann", "secret2", false, null, (u, r) -> out[0] = r);
        UserApi.getInstance(app).logIn("ann", "secret3", false, null, (u, r) -> out[1] = r);
        await(() -> out[0] != null && out[1] != null);
        assertFalse(out[0].isSuccess());
        assertTrue(out[1].isSuccess());
    }

    @Test
    public void privacyPolicyOpensFromSettings() {
        register("ann", "ann@example.org", "secret1");
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.vPrivacy).performClick();
        PrivacyActivity privacy = next(settings, PrivacyActivity.class);
        WebView web = privacy.findViewById(R.id.webview);
        // Checks the address the privacy screen's web view last loaded.
        assertEquals("http://app.example/privacy/privacyPolicy.html", shadowOf(web).getLastLoadedUrl());
    }
}
