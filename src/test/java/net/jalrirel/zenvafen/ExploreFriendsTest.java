/*
 * Robolectric tests of finding the app's users among a person's Facebook friends and Google+
 * people. The Facebook cases seed the server with 25 Facebook accounts, some registered on the
 * app, and set an access token. They then run the explore screen through its login activity by
 * passing the login result back by hand, optionally recreating the screen in between. The Google
 * cases set an account whose people span two pages and check that the listed users survive
 * recreation, including one done in the middle of paging, and that a sign-in failure shows a
 * dialog and closes the screen. All checks read the usernames shown in the list rows, polling
 * until they match.
 */
package net.jalrirel.zenvafen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.facebook.AccessToken;
import com.google.android.gms.common.api.StandInApiClient;
import com.google.android.gms.plus.StandInPeople;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.appwe.zenvafen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** S10, S11: the app's users among one's Facebook friends and Google+ people. */
public class ExploreFriendsTest extends SocialTestBase {

    /**
     * Opens the Facebook explore screen signed in with token; ann's Facebook friends are fb1..fb25,
     * of whom bob (fb1, first page of 20) and carl (fb22, second page) are on the app. With
     * recreate, the screen is recreated while the login screen is up.
     */
    ActivityController<ExploreFacebookFriendsActivity> exploreFacebook(String token, boolean recreate) {
        // Ids fb1 to fb25 with tokens token0 to token24; i + 1 makes the ids start at 1.
        String[] ids = new String[25];
        for (int i = 0; i < ids.length; i++)
            server.addFacebookAccount("token" + i, ids[i] = "fb" + (i + 1), "friend" + i, null, null, null);
        // The last argument makes the 25 accounts ann's friends; the empty string and date are
        // simply her profile fields.
        server.addFacebookAccount("annToken", "fbAnn", "Ann", "ann@example.org", "01/02/1990", "", ids);
        registerSocial("bob", "fb1", true);
        registerSocial("carl", "fb22", true);
        // dave is one of ann's friends but is registered with the flag flipped from bob and carl,
        // and the tests expect him not to be listed.
        registerSocial("dave", "fb2", false);
        user("ann");
        // The token is valid for one hour (3,600,000 ms), so the explore screen treats it as
        // current.
        AccessToken.setCurrentAccessToken(new AccessToken(token, new Date(System.currentTimeMillis() + 3600_000)));
        ActivityController<ExploreFacebookFriendsActivity> explore = Robolectric.buildActivity(ExploreFacebookFriendsActivity.class).setup();
        // The screen starts its login activity for a result during setup; the request is taken
        // before any recreation so it is not lost.
        ShadowActivity.IntentForResult started = shadowOf(explore.get()).getNextStartedActivityForResult();
        if (recreate)
            explore.recreate();
        FacebookLoginActivity login = Robolectric.buildActivity(FacebookLoginActivity.class, started.intent).setup().get();
        await(login::isFinishing);
        // Delivered to explore.get(), which after recreate is the new instance, so the result must
        // reach a screen that did not start the request.
        shadowOf(explore.get()).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return explore;
    }

    static List<String> names(ExploreFacebookFriendsActivity explore) {
        // Returns null until the friends fragment exists, so callers can poll through the screen's
        // startup.
        return explore.friendsFragment == null ? null : rows(list(explore.friendsFragment), R.id.tvUsername);
    }

    @Test
    public void facebookFriendsOnTheAppAreListedAcrossPagesOf20() {
        ActivityController<ExploreFacebookFriendsActivity> explore = exploreFacebook("annToken", false);
        await(() -> names(explore.get()).equals(List.of("bob", "carl")));
    }

    @Test
    public void facebookListLoadsWhenTheScreenWasRecreatedDuringLogin() {
        ActivityController<ExploreFacebookFriendsActivity> explore = exploreFacebook("annToken", true);
        // The expected list is the receiver of equals so a null from names, before the recreated
        // screen has its fragment, just fails the check instead of throwing.
        await(() -> List.of("bob", "carl").equals(names(explore.get())));
    }

    @Test
    public void facebookErrorIsShown() {
        ActivityController<ExploreFacebookFriendsActivity> explore = exploreFacebook("unknownToken", false);
        await(() -> explore.get().getSupportFragmentManager().findFragmentByTag("fb_error") != null);
        // The text is the error message the server answers for an unknown token, shown in the
        // dialog tagged fb_error.
        assertEquals("Invalid OAuth access token.", dialogText(explore.get(), "fb_error"));
    }

    @Test
    public void googlePeopleOnTheAppAreListedAcrossPeoplePagesAndAfterRecreation() {
        List<String> people = new ArrayList<>();
        // PAGE_SIZE + 1 people put the last one, g(PAGE_SIZE + 1), on a second page; for a page
        // size of 10 that is g11.
        for (int i = 1; i <= StandInPeople.PAGE_SIZE + 1; i++)
            people.add("g" + i);
        registerSocial("bob", "g1", false);
        registerSocial("carl", "g" + (StandInPeople.PAGE_SIZE + 1), false);
        // dave is flagged opposite to bob and carl and is expected not to show up among the listed
        // users.
        registerSocial("dave", "g2", true);
        user("ann");
        StandInApiClient.setAccount("gAnn", "Ann Lee", "ann@example.org", null, null, people);
        ActivityController<ExploreGoogleFriendsActivity> explore = Robolectric.buildActivity(ExploreGoogleFriendsActivity.class).setup();
        await(() -> rows(list(explore.get().friendsFragment), R.id.tvUsername).equals(List.of("bob", "carl")));
        // After recreation the fragment is found again; the await accepts either the old rows or
        // freshly loaded ones.
        explore.recreate(); // the list is found again and reloads
        await(() -> explore.get().friendsFragment != null
                && rows(list(explore.get().friendsFragment), R.id.tvUsername).equals(List.of("bob", "carl")));
        // recreated while a refresh still holds the next people page's token: it starts from page 0
        explore.get().friendsFragment.onRefresh();
        // Stops while the refresh still holds a page token, so the recreation below happens
        // partway through paging.
        awaitBeforeNextTask(() -> explore.get().pageToken != null);
        explore.recreate();
        // The recreated screen must load again from page 0 and end with the same two names,
        // neither missing carl nor listing anyone twice.
        await(() -> rows(list(explore.get().friendsFragment), R.id.tvUsername).equals(List.of("bob", "carl")));
    }

    @Test
    public void googleSignInFailureShowsTheErrorAndCloses() {
        user("ann");
        ExploreGoogleFriendsActivity explore = Robolectric.buildActivity(ExploreGoogleFriendsActivity.class).setup().get();
        // The sign-in fails for lack of a configured account, and the dialog appears
        // asynchronously.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.plus_login_not_supported), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the error dialog must finish the activity.
        await(explore::isFinishing);
    }
}
