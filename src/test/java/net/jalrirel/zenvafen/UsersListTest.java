/*
 * Robolectric tests of the user lists: the followers list reached from a profile, with its paging,
 * refresh, rotation and row taps. They also cover the Friends and Explore tabs of
 * AddFriendsActivity with their search, and the follow button and context menu on each row.
 * Helpers read a list's contents straight from its ListView: names gives the adapter items, and
 * row finds the on-screen child with a given name. tap and choose drive the AlertDialog that a row
 * may open. As in UserProfileTest, the last user registered is the one acting, so each test
 * registers the viewer last.
 */
package net.jalrirel.zenvafen;

import static net.jalrirel.zenvafen.UserProfileTest.awaitEquals;
import static net.jalrirel.zenvafen.UserProfileTest.sync;
import static net.jalrirel.zenvafen.UserProfileTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvafen.StandInTest;
import com.zenvafen.UserService;
import com.zenvafen.model.User;

import java.util.ArrayList;
import java.util.List;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.fragments.UserListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** S7 to S9: following and followers lists, the Friends and Explore tabs, and the actions on a user row. */
public class UsersListTest extends StandInTest {

    User user(String name) {
        // Names go into the address unchanged, so these tests use names without spaces.
        return register(name, name + "@example.org", "secret1");
    }

    static ListView list(UserListFragment fragment) {
        // Null until the fragment and its view exist, so names gives an empty list and awaitEquals
        // can poll before the list is built.
        return fragment == null || fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(android.R.id.list);
    }

    /** The names the list holds, in order. */
    static List<String> names(UserListFragment fragment) {
        List<String> out = new ArrayList<>();
        ListView list = list(fragment);
        for (int i = 0; list != null && i < list.getCount(); i++) out.add(((User) list.getItemAtPosition(i)).getName());
        return out;
    }

    /** Opens the Friends/Explore screen as the profile menu's Invite does. */
    AddFriendsActivity addFriends(User me) {
        AddFriendsActivity a = Robolectric.buildActivity(AddFriendsActivity.class,
                new Intent(app, AddFriendsActivity.class).putExtra("user", me)).setup().get();
        // One looper pass, so the tabs start their first loads.
        await(() -> true);
        return a;
    }

    /** Types into the action bar's search view, as the user does after tapping the search item. */
    static void search(AddFriendsActivity a, String query) {
        // The search item lives in the first ActionMenuView found depth-first under the decor
        // view.
        MenuItem item = find(a.getWindow().getDecorView(), ActionMenuView.class).getMenu().findItem(R.id.action_search);
        // Expanded first so the SearchView is shown; submit is false, so only the text-change
        // handling runs.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, false);
        await(() -> true);
    }

    @Test
    public void followersListPagesAndOpensProfiles() {
        User bob = user("bob");
        UserService users = UserService.create(app);
        for (int i = 1; i <= 22; i++) {
            // "%02d" gives fan01 … fan22; each fan is current right after registering and follows
            // bob, so fan01 follows first and fan22 last.
            user(String.format("fan%02d", i));
            sync(d -> users.addFriend(bob, (u, f, r) -> d.run()));
        }
        user("ann");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(app, UserProfileActivity.class).putExtra("user", bob)).setup().get();
        awaitEquals("22", () -> text(profile.profilePager, R.id.vFollowersCount));
        // Tapping the follower count starts UserFriendsActivity; the test builds it from the
        // recorded intent.
        profile.profilePager.findViewById(R.id.vFollowersInfo).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        ActivityController<UserFriendsActivity> screen = Robolectric.buildActivity(UserFriendsActivity.class, next).setup();
        UserFriendsActivity a = screen.get();
        // The first page holds 20 of the 22 followers.
        awaitEquals(20, () -> names(a.friendsFragment).size());
        // a pull to refresh while the next page is on its way starts the list again from the first page
        a.friendsFragment.loadNextPage();
        a.friendsFragment.onRefresh();
        // A page number above 0 shows that the refresh finished loading its first page.
        await(() -> a.friendsFragment.getPage() > 0);
        // each page is shown newest first; scrolling to the end loads the next one
        assertEquals("fan20", names(a.friendsFragment).get(0));
        // Selecting the last row of the first page scrolls to the end, which asks for the next
        // page.
        list(a.friendsFragment).setSelection(19);
        awaitEquals(22, () -> names(a.friendsFragment).size());
        // Pages come in follow order and are each reversed: page one, fan01–fan20, shows as fan20
        // … fan01 (indexes 0–19), and page two shows as fan22, fan21 (indexes 20–21).
        assertEquals(List.of("fan01", "fan22", "fan21"), names(a.friendsFragment).subList(19, 22));
        ListView list = list(a.friendsFragment);
        list.setSelection(0);
        await(() -> true);
        // After scrolling back, child 0 is fan20, whose profile should open.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("fan20", ((User) open.getParcelableExtra("user")).getName());
        screen.recreate(); // a turn of the device shows the first page again
        awaitEquals(20, () -> names(screen.get().friendsFragment).size());
        // and its follow button still reaches the server
        assertEquals(List.of(), tap(screen.get().friendsFragment, "fan20"));
        awaitEquals(R.drawable.added, () -> button(screen.get().friendsFragment, "fan20"));
    }

    @Test
    public void hiddenFriendsListCannotBeOpened() {
        User bob = user("bob");
        // Bob hides his friends list; ann, registered next, views it.
        sync(d -> UserService.create(app).changePublicFriendsList(false, r -> d.run()));
        user("ann");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(app, UserProfileActivity.class).putExtra("user", bob)).setup().get();
        // Polled because both count views can be enabled until the profile has loaded.
        awaitEquals(false, () -> profile.profilePager.findViewById(R.id.vFollowersInfo).isEnabled());
        assertFalse(profile.profilePager.findViewById(R.id.vFollowingsInfo).isEnabled());
    }

    @Test
    public void followersListOfAPrivateProfileShowsTheError() {
        User bob = user("bob");
        sync(d -> UserService.create(app).changePrivacy(true, r -> d.run()));
        user("ann");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(app, UserProfileActivity.class).putExtra("user", bob)).setup().get();
        // A private profile leaves the counts enabled; the list screen then fails to load and
        // shows users_load_failed.
        awaitEquals(true, () -> profile.profilePager.findViewById(R.id.vFollowersInfo).isEnabled());
        profile.profilePager.findViewById(R.id.vFollowersInfo).performClick();
        UserFriendsActivity a = Robolectric.buildActivity(UserFriendsActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        await(() -> a.getSupportFragmentManager().findFragmentByTag("users_load_failed") != null);
    }

    @Test
    public void friendsAndExploreTabsSearch() {
        User bob = user("bob");
        user("bobby");
        User carl = user("carl");
        User ann = user("ann");
        UserService users = UserService.create(app);
        sync(d -> users.addFriend(bob, (u, f, r) -> d.run()));
        // Ann follows bob and carl but not bobby, so Friends starts with bob and carl while
        // Explore is empty and shows its options.
        sync(d -> users.addFriend(carl, (u, f, r) -> d.run()));
        AddFriendsActivity a = addFriends(ann);
        awaitEquals(List.of("bob", "carl"), () -> names(a.primaryFragment));
        assertEquals(List.of(), names(a.secondaryFragment));
        assertEquals(View.VISIBLE, a.secondaryFragment.getView().findViewById(R.id.linExploreOptions).getVisibility());
        // Explore searches from two characters on; Friends filters at once
        search(a, "b");
        // "b" filters Friends down to bob, while Explore stays empty at one character.
        awaitEquals(List.of("bob"), () -> names(a.primaryFragment));
        assertEquals(List.of(), names(a.secondaryFragment));
        search(a, "bo");
        // "bo" makes Explore search all users and find bob and bobby; Friends still shows only
        // bob.
        awaitEquals(List.of("bob", "bobby"), () -> names(a.secondaryFragment));
        awaitEquals(List.of("bob"), () -> names(a.primaryFragment));
        assertEquals(View.GONE, a.secondaryFragment.getView().findViewById(R.id.linExploreOptions).getVisibility());
        // shortened below two characters, Explore is empty again and offers its options
        search(a, "b");
        assertEquals(List.of(), names(a.secondaryFragment));
        assertEquals(View.VISIBLE, a.secondaryFragment.getView().findViewById(R.id.linExploreOptions).getVisibility());
    }

    static int button(UserListFragment fragment, String name) {
        // The resource id the row's follow button was drawn from.
        return shadowOf(((ImageView) row(fragment, name).findViewById(R.id.imgFollowStatus)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the row's follow button, which either follows or opens the row's context menu. */
    static List<String> tap(UserListFragment fragment, String name) {
        // The dialog that was latest before the tap; if the tap opens none, the latest is still
        // this one, the loop below is skipped and an empty list comes back.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        row(fragment, name).findViewById(R.id.imgFollowStatus).performClick();
        await(() -> true);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        List<String> items = new ArrayList<>();
        for (int i = 0; menu != before && i < menu.getListView().getAdapter().getCount(); i++)
            items.add(menu.getListView().getAdapter().getItem(i).toString());
        return items;
    }

    static void choose(String item) {
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++)
            if (item.equals(menu.getListView().getAdapter().getItem(i).toString())) shadowOf(menu).clickOnItem(i);
        await(() -> true);
    }

    @Test
    public void rowFollowButtonAndContextMenu() {
        User bob = user("bob");
        user("bobby");
        // Boris is current when privacy is turned on, so only boris is private.
        user("boris");
        sync(d -> UserService.create(app).changePrivacy(true, r -> d.run()));
        User ann = user("ann");
        sync(d -> UserService.create(app).addFriend(bob, (u, f, r) -> d.run()));
        AddFriendsActivity a = addFriends(ann);
        search(a, "bo");
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.vPagerTabs)).getChildAt(0)).getChildAt(1).performClick();
        UserListFragment explore = a.secondaryFragment;
        awaitEquals(List.of("bob", "bobby", "boris"), () -> names(explore));
        // Bob, followed before the screen opened, already shows as followed.
        assertEquals(R.drawable.added, button(explore, "bob"));
        // a public account is followed at once, a private one gets a request
        assertEquals(List.of(), tap(explore, "bobby"));
        awaitEquals(R.drawable.added, () -> button(explore, "bobby"));
        assertEquals(List.of(), tap(explore, "boris"));
        awaitEquals(R.drawable.pending, () -> button(explore, "boris"));
        // Tapping a pending row opens the menu instead of following again.
        assertEquals(List.of("Resend request", "Block"), tap(explore, "boris"));
        choose("Resend request");
        awaitEquals(R.drawable.pending, () -> button(explore, "boris"));
        // On a followed row the menu offers Unfollow.
        assertEquals(List.of("Unfollow", "Block"), tap(explore, "bob"));
        choose("Unfollow");
        awaitEquals(R.drawable.add_button, () -> button(explore, "bob"));
        // a long press opens the same menu, also for a row not followed
        row(explore, "bob").performLongClick();
        await(() -> true);
        choose("Follow");
        awaitEquals(R.drawable.added, () -> button(explore, "bob"));
        tap(explore, "bobby");
        choose("Block");
        // Blocking removes bobby from the search results.
        awaitEquals(List.of("bob", "boris"), () -> names(explore));
    }

    static View row(UserListFragment fragment, String name) {
        ListView list = list(fragment);
        // Only the child views currently laid out are scanned, so the named row must be on screen;
        // otherwise this returns null.
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tvUsername)).getText().toString()))
                return list.getChildAt(i);
        return null;
    }

    static <T> T find(View v, Class<T> type) {
        // Depth-first, returning the first match in child order.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }
}
