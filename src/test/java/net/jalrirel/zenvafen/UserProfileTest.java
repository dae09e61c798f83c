/*
 * Robolectric tests of the own profile screen and of another user's profile screen. Each test
 * registers users and sets up follows, privacy or an about text through UserService. It then opens
 * MyProfileActivity or UserProfileActivity and checks the header texts, the status image, the
 * options menu and the dialogs. The tests act as whichever user was registered or logged in last,
 * so the order of the user(...) and logIn(...) calls decides who follows whom. Most app calls
 * answer through callbacks, so the helpers sync, await and awaitEquals turn them into blocking
 * steps by idling the looper.
 */
package net.jalrirel.zenvafen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvafen.StandInTest;
import com.zenvafen.TicTalkService;
import com.zenvafen.UserApi;
import com.zenvafen.UserService;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import net.appwe.zenvafen.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** S2 to S6: the own profile and another user's profile with its follow, block and send actions. */
public class UserProfileTest extends StandInTest {

    /** Runs an async app call and idles the main looper until it calls back. */
    static void sync(Consumer<Runnable> call) {
        // A one-element array, because a lambda can only capture effectively final locals; the
        // callback flips the element and await polls it.
        boolean[] done = {false};
        call.accept(() -> done[0] = true);
        // If the callback never comes, await ends with an AssertionError, which awaitEquals relies
        // on.
        await(() -> done[0]);
    }

    /**
     * Polls until the supplier yields a value equal to expected; expected must not be null, since
     * equals is called on it.
     */
    static <T> void awaitEquals(T expected, Supplier<T> actual) {
        try {
            await(() -> expected.equals(actual.get()));
        } catch (AssertionError e) {
            // Re-asserting after the timeout makes the failure report both values instead of a
            // bare timeout.
            assertEquals(expected, actual.get());
        }
    }

    User user(String name) {
        return register(name, name.replace(' ', '.') + "@example.org", "secret1");
    }

    User logIn(String name) {
        // The callback ignores its arguments, so a failed login still returns, and the result is
        // whatever user is current afterwards.
        sync(d -> UserApi.getInstance(app).logIn(name, "secret1", false, null, (u, r) -> d.run()));
        return UserApi.getCurrentUser();
    }

    /** Opens a profile the way UserProfileActivity.start does and waits for it to load. */
    UserProfileActivity profileOf(User user) {
        // setup() runs the activity through create, start and resume with the "user" extra in its
        // intent.
        UserProfileActivity a = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(app, UserProfileActivity.class).putExtra("user", user)).setup().get();
        // Waits until the UI lock fragment is gone, which marks the end of the profile load.
        await(() -> a.getSupportFragmentManager().findFragmentByTag("base_activity_lock_ui") == null);
        return a;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int status(BaseProfileActivity a) {
        // Robolectric's shadow records which resource a drawable came from, so the assertions
        // compare R.drawable ids rather than bitmaps.
        return shadowOf(a.statusImage.getDrawable()).getCreatedFromResId();
    }

    /** The ids of the visible options-menu items, as the framework prepares them. */
    static Set<Integer> menu(Activity a) {
        Menu menu = new MenuBuilder(a);
        // Create and then prepare, as the framework does, so items hidden in onPrepareOptionsMenu
        // count as hidden.
        a.onCreateOptionsMenu(menu);
        a.onPrepareOptionsMenu(menu);
        // A TreeSet, so comparing with ids(...) ignores the order of the items.
        Set<Integer> ids = new TreeSet<>();
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).isVisible()) ids.add(menu.getItem(i).getItemId());
        return ids;
    }

    static Set<Integer> ids(int... ids) {
        Set<Integer> out = new TreeSet<>();
        for (int id : ids) out.add(id);
        return out;
    }

    static DialogFragment dialog(FragmentActivity a, String tag) {
        await(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        // One more looper pass after the fragment appears, so its dialog exists before getDialog
        // is read.
        await(() -> true);
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Presses the dialog's Yes or OK button. */
    static void yes(FragmentActivity a, String tag) {
        ((AlertDialog) dialog(a, tag).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String message(FragmentActivity a, String tag) {
        // android.R.id.message is the AlertDialog's message view.
        return ((TextView) dialog(a, tag).getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** A small picture, Base64 as the app uploads it. */
    static String png() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A black 40×30 image, since a new TYPE_INT_RGB image is all zeros, encoded as PNG in
            // memory.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            // Rethrown unchecked, so png() can be called inside the sync lambdas.
            throw new RuntimeException(e);
        }
    }

    @Test
    public void ownProfileShowsHeaderAboutAndMenu() {
        User bob = user("bob");
        User ann = user("ann lee");
        UserService users = UserService.create(app);
        // Ann, registered last, follows bob, which gives the following count of 1 checked below.
        sync(d -> users.addFriend(bob, (u, f, r) -> d.run()));
        sync(d -> users.changeAboutMe("I like tea", r -> d.run()));
        sync(d -> users.changePhoto(png(), r -> d.run()));
        MyProfileActivity a = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        awaitEquals("I like tea", () -> text(a.profilePager, R.id.tvProfileAbout));
        // The header shows the name capitalised, "ann lee" → "Ann Lee".
        assertEquals("Ann Lee", text(a.profilePager, R.id.tvUsername));
        assertEquals("1", text(a.profilePager, R.id.vFollowingCount));
        assertEquals("0", text(a.profilePager, R.id.vFollowersCount));
        // On the own profile the status image is the edit button, not a follow button.
        assertEquals(R.drawable.edit_profile, status(a));
        // The background turns into a BitmapDrawable only once the uploaded photo has loaded.
        await(() -> a.profilePager.getBackground() instanceof BitmapDrawable);
        assertEquals(ids(R.id.action_invite, R.id.action_settings), menu(a));
        shadowOf(a).clickMenuItem(R.id.action_invite);
        Intent invite = shadowOf(a).getNextStartedActivity();
        assertEquals(AddFriendsActivity.class.getName(), invite.getComponent().getClassName());
        // Invite hands the signed-in user to AddFriendsActivity.
        assertEquals(ann, invite.getParcelableExtra("user"));
        shadowOf(a).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privateProfileShowsTheNoticeAndHidesAboutMe() {
        User bob = user("bob");
        user("carl");
        UserService users = UserService.create(app);
        // Carl is current here, so carl follows bob; the next calls on the same service act as bob
        // once he logs in.
        sync(d -> users.addFriend(bob, (u, f, r) -> d.run()));
        logIn("bob");
        sync(d -> users.changeAboutMe("only for friends", r -> d.run()));
        sync(d -> users.changePrivacy(true, r -> d.run()));
        user("ann");
        UserProfileActivity a = profileOf(bob);
        assertEquals(View.VISIBLE, a.findViewById(R.id.vPrivateProfile).getVisibility());
        assertEquals("Bob", text(a.profilePager, R.id.tvUsername));
        // The one follower is carl; ann, who views the profile, does not follow, so the about text
        // stays empty and the button offers to follow.
        assertEquals("1", text(a.profilePager, R.id.vFollowersCount));
        assertEquals("", text(a.profilePager, R.id.tvProfileAbout));
        assertEquals(R.drawable.add_button_large, status(a));
        // A private profile that is not followed offers only Block, no Send.
        assertEquals(ids(R.id.action_block), menu(a));
    }

    @Test
    public void unknownProfileShowsTheErrorAndCloses() throws Exception {
        user("ann");
        // A user id the server does not know; the error text below comes from that lookup.
        UserProfileActivity a = profileOf(User.fromJson(new JSONObject("{userID:'999',name:'ghost'}")));
        assertEquals("No user with id 999", message(a, "profile_get_error"));
        yes(a, "profile_get_error");
        await(a::isFinishing);
    }

    @Test
    public void followUnfollowRequestAndCancel() {
        User bob = user("bob");
        // Bob, current right after registering, makes his own account private.
        sync(d -> UserService.create(app).changePrivacy(true, r -> d.run()));
        User carl = user("carl");
        sync(d -> UserService.create(app).changeAboutMe("hi from carl", r -> d.run()));
        user("ann");
        // public: follow at once, content shows; the status image then asks to unfollow
        UserProfileActivity a = profileOf(carl);
        // A public profile not yet followed offers Block and Send.
        assertEquals(ids(R.id.action_block, R.id.action_send), menu(a));
        a.statusImage.performClick();
        awaitEquals(R.drawable.added_button, () -> status(a));
        awaitEquals("hi from carl", () -> text(a.profilePager, R.id.tvProfileAbout));
        assertEquals("1", text(a.profilePager, R.id.vFollowersCount));
        a.statusImage.performClick();
        // Unfollowing asks for confirmation first.
        yes(a, "dlg_unfollow");
        awaitEquals(R.drawable.add_button_large, () -> status(a));
        awaitEquals("0", () -> text(a.profilePager, R.id.vFollowersCount));
        // private: a request, cancelled from the menu
        UserProfileActivity b = profileOf(bob);
        b.statusImage.performClick();
        // Following a private profile only sends a request, shown as the pending button.
        awaitEquals(R.drawable.pending_button, () -> status(b));
        assertEquals(ids(R.id.action_block, R.id.action_cancel_request), menu(b));
        shadowOf(b).clickMenuItem(R.id.action_cancel_request);
        awaitEquals(R.drawable.add_button_large, () -> status(b));
        assertEquals(View.VISIBLE, b.findViewById(R.id.vPrivateProfile).getVisibility());
    }

    @Test
    public void blockAndUnblock() {
        User bob = user("bob");
        user("ann");
        sync(d -> UserService.create(app).addFriend(bob, (u, f, r) -> d.run()));
        UserProfileActivity a = profileOf(bob);
        assertEquals(R.drawable.added_button, status(a));
        shadowOf(a).clickMenuItem(R.id.action_block);
        yes(a, "dlg_block");
        // The dialog uses the raw name "bob", unlike the capitalised header.
        assertEquals("bob is blocked.", message(a, "user_blocked"));
        // Blocking also drops the follow, so the button falls back to add.
        awaitEquals(R.drawable.add_button_large, () -> status(a));
        assertEquals(ids(R.id.action_unblock, R.id.action_send), menu(a));
        yes(a, "user_blocked");
        // Confirming the blocked notice closes the profile.
        await(a::isFinishing);
        // a blocked user can't be followed
        UserProfileActivity b = profileOf(bob);
        b.statusImage.performClick();
        // Following a blocked user fails with this dialog instead of changing the button.
        assertEquals("You cannot follow bob", message(b, "dlg_follow_failed"));
        shadowOf(b).clickMenuItem(R.id.action_unblock);
        yes(b, "dlg_unblock");
        assertEquals("bob is unblocked.", message(b, "user_unblocked"));
        // Polled because the menu is rebuilt only after the unblock call answers.
        awaitEquals(ids(R.id.action_block, R.id.action_send), () -> menu(b));
    }

    @Test
    public void sendATalkFromTheProfileMenu() {
        User bob = user("bob");
        User ann = user("ann");
        UserProfileActivity a = profileOf(bob);
        shadowOf(a).clickMenuItem(R.id.action_send);
        DialogFragment options = dialog(a, "bottom_tabs_activity.send");
        // The send sheet carries the profile's user as its "to" argument.
        assertEquals(bob, options.getArguments().getParcelable("to"));
        options.getDialog().findViewById(R.id.vSendDirectMessage).performClick();
        DialogFragment compose = dialog(a, "frg_compose");
        ((EditText) compose.getDialog().findViewById(R.id.txtMessage)).setText("hello bob");
        compose.getDialog().findViewById(R.id.vDone).performClick();
        // Done on the compose dialog starts SendToActivity; Robolectric only records the intent,
        // so the test builds that activity from it.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(bob, next.getParcelableExtra("to"));
        SendToActivity sendTo = Robolectric.buildActivity(SendToActivity.class, next).setup().get();
        shadowOf(sendTo).clickMenuItem(R.id.action_send);
        await(sendTo::isFinishing);
        ArrayList<TicTalk> sent = new ArrayList<>();
        // Page 0 of the signed-in user's sent talks should now hold exactly the talk to bob.
        sync(d -> TicTalkService.getInstance(app).loadSent(0, (talks, page, r) -> { sent.addAll(talks); d.run(); }));
        assertEquals(1, sent.size());
        assertEquals(bob, sent.get(0).getToUser());
    }
}
