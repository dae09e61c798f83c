/*
 * Drives the blocked-users screen as a user would, through Robolectric, and checks the result on
 * the server and on screen. One helper does the whole flow in a fixed order: bob is blocked, the
 * settings screen opens the list, bob's row is tapped and the confirmation is answered yes. The
 * two tests then check the success case and the case where bob was unblocked in between.
 */
package net.jalrirel.zenvafen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.zenvafen.UserService;
import com.zenvafen.model.User;

import java.util.ArrayList;
import java.util.List;

import net.appwe.zenvafen.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** S12: the blocked users list, opened from the settings; a tap and a yes unblock the user. */
public class BlockedUsersTest extends SocialTestBase {

    /** ann blocked bob; she opens the list from the settings, taps bob, then (after meanwhile) says yes. */
    BlockedUsersActivity unblockBob(boolean unblockedMeanwhile) {
        User bob = user("bob");
        user("ann");
        // The block is made before any screen opens, so the list loads with bob already in it;
        // sync waits until the callback calls d.run.
        sync(d -> UserService.create(app).blockUser(bob, (u, r) -> d.run()));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.vBlockedUsers).performClick();
        BlockedUsersActivity blocked = Robolectric.buildActivity(BlockedUsersActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView list = list(blocked.blockedFragment);
        await(() -> rows(list, R.id.tvUsername).equals(List.of("bob")));
        shadowOf(list).performItemClick(0);
        await(() -> true);
        // Unblocking bob on the server after the dialog is open but before the yes makes the
        // screen's own unblock request fail, which failedUnblockIsShown depends on.
        if (unblockedMeanwhile)
            sync(d -> UserService.create(app).unblockUser(bob, (u, r) -> d.run()));
        DialogFragment confirm = (DialogFragment) blocked.getSupportFragmentManager().findFragmentByTag("tag_unblock_on");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return blocked;
    }

    @Test
    public void blockedUserIsUnblockedFromTheList() {
        BlockedUsersActivity blocked = unblockBob(false);
        await(() -> list(blocked.blockedFragment).getAdapter().getCount() == 0);
        // The list is seeded with "?", so an empty list at the end proves the callback ran and
        // found no blocked users, not that it never ran.
        List<Object> left = new ArrayList<>(List.of("?"));
        sync(d -> UserService.create(app).getBlockedUsers(0, (users, page, r) -> { left.clear(); left.addAll(users); d.run(); }));
        assertTrue(left.isEmpty());
    }

    @Test
    public void failedUnblockIsShown() {
        BlockedUsersActivity blocked = unblockBob(true);
        await(() -> blocked.getSupportFragmentManager().findFragmentByTag("dlg_unblock_failed") != null);
        assertEquals("bob is not blocked", dialogText(blocked, "dlg_unblock_failed"));
        // When the unblock fails, bob's row stays in the list.
        assertEquals(1, list(blocked.blockedFragment).getAdapter().getCount());
    }
}
