/*
 * Drives EditProfileActivity for the registered current user: the name field is submitted with the
 * IME GO action, and the about-me text goes through a dialog with a done button. Each change that
 * succeeds is checked in three places: UserApi's current user, the user stored in the session, and
 * the profile read back from the server through onServer(). The dialog, flagged and locked helpers
 * come from AccountSignInTest, and dialog there yields the shown message text.
 */
package net.jalrirel.zenvafen;

import static net.jalrirel.zenvafen.AccountSignInTest.dialog;
import static org.junit.Assert.*;

import android.support.v4.app.DialogFragment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenvafen.StandInTest;
import com.zenvafen.UserApi;
import com.zenvafen.UserService;
import com.zenvafen.model.User;

import net.appwe.zenvafen.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A7, A8: changing the user name and the "about me" text on EditProfileActivity. */
public class ProfileEditTest extends StandInTest {

    EditProfileActivity editProfile() {
        return Robolectric.buildActivity(EditProfileActivity.class).setup().get();
    }

    /** The current user's profile as the server now holds it. */
    User onServer() {
        // The callback fills a one-element array because a lambda can only capture effectively
        // final locals; await polls until the profile has arrived.
        final User[] out = new User[1];
        UserService.create(app).getCurrentProfile((u, r) -> out[0] = u);
        await(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void changeUserName() {
        // bob is registered first so that his name is taken; ann is registered last, and the
        // editor opens on her.
        register("bob", "bob@example.org", "secret2");
        register("ann", "ann@example.org", "secret1");
        EditProfileActivity edit = editProfile();
        EditText name = edit.findViewById(R.id.txtUsername);
        assertEquals("ann", name.getText().toString());

        // An empty name is flagged on the field before anything is sent, so the screen never locks
        // its UI.
        name.setText("");
        name.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertTrue(AccountSignInTest.flagged(name));
        assertFalse(AccountSignInTest.locked(edit));

        name.setText("bob");
        name.onEditorAction(EditorInfo.IME_ACTION_GO);
        await(() -> dialog(edit, "dlg_name_change_failed") != null);
        assertEquals("The user name bob is taken", dialog(edit, "dlg_name_change_failed"));
        // The refused change leaves the current user's name as it was.
        assertEquals("ann", UserApi.getCurrentUser().getName());

        name.setText("annie");
        name.onEditorAction(EditorInfo.IME_ACTION_GO);
        await(() -> dialog(edit, "dlg_name_changed") != null);
        assertEquals(edit.getString(R.string.username_changed_fmt, "annie"), dialog(edit, "dlg_name_changed"));
        assertEquals("annie", UserApi.getCurrentUser().getName());
        // loadUser reads the stored copy, which shows the new name was saved and not only held in
        // memory.
        assertEquals("annie", UserApi.getInstance(app).session.loadUser().getName());
        assertEquals("annie", onServer().getName());
    }

    @Test
    public void changeAboutMe() {
        register("ann", "ann@example.org", "secret1");
        EditProfileActivity edit = editProfile();

        edit.findViewById(R.id.vAboutMe).performClick();
        // The about-me editor is shown through the fragment manager, so the test waits for it to
        // appear under its tag before reading its views.
        await(() -> edit.getSupportFragmentManager().findFragmentByTag("dlg_change_about") != null);
        DialogFragment note = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("dlg_change_about");
        EditText text = note.getView().findViewById(R.id.txtMessage);
        // The dialog opens with the current about-me text already filled in.
        assertEquals(UserApi.getCurrentUser().getAboutMe(), text.getText().toString());
        text.setText("Talks at dawn");
        note.getView().findViewById(R.id.vDone).performClick();

        await(() -> dialog(edit, "dlg_about_me_change_ok") != null);
        assertEquals(edit.getString(R.string.change_about_ok), dialog(edit, "dlg_about_me_change_ok"));
        assertEquals("Talks at dawn", UserApi.getCurrentUser().getAboutMe());
        assertEquals("Talks at dawn", UserApi.getInstance(app).session.loadUser().getAboutMe());
        assertEquals("Talks at dawn", onServer().getAboutMe());
    }
}
