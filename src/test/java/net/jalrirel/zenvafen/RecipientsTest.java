/*
 * Follows the wall-post recipient flow. SendToActivity starts SelectRecipientsActivity for a
 * result. The test builds that screen from the started intent, picks a friend in primaryFragment
 * and a search hit in secondaryFragment, then hands the result back to SendToActivity. Server
 * state is set up first with UserService calls wrapped in sync, so each change finishes before the
 * next user registers.
 */
package net.jalrirel.zenvafen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvafen.UserService;
import com.zenvafen.model.MessageType;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.util.List;

import net.appwe.zenvafen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** S13: recipients of a wall talk are picked from the Friends and Explore tabs and go back to SendTo. */
public class RecipientsTest extends SocialTestBase {

    /**
     * Depth-first search for the first view of the given type, checking the view itself first;
     * returns null if none is found. It reaches the toolbar's ActionMenuView, whose menu holds the
     * search item.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v))
            return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null)
                return t;
        }
        return null;
    }

    @Test
    public void wallRecipientsArePickedInBothTabsAndReturned() {
        User carl = user("carl");
        // Runs while carl is current, right after he registers, so carl refuses wall posts and is
        // left out of the Friends list later.
        sync(d -> UserService.create(app).changeAllowWallPost(false, r -> d.run()));
        user("dave");
        User bob = user("bob");
        // ann registers last, so she is the current user for the friend adds and for both screens.
        user("ann");
        for (User friend : List.of(bob, carl))
            sync(d -> UserService.create(app).addFriend(friend, (u, f, r) -> d.run()));
        SendToActivity sendTo = Robolectric.buildActivity(SendToActivity.class, new Intent(app, SendToActivity.class)
                .putExtra("tictalk", new TicTalk().setType(MessageType.Text).setMessage("hi"))).setup().get();
        sendTo.findViewById(R.id.radioWallToWall).performClick();
        sendTo.findViewById(R.id.vAddFriends).performClick();
        // The pick screen is built from the intent SendTo asked to start for a result. The same
        // intent later identifies the request when the result comes back.
        ShadowActivity.IntentForResult started = shadowOf(sendTo).getNextStartedActivityForResult();
        SelectRecipientsActivity pick = Robolectric.buildActivity(SelectRecipientsActivity.class, viaSystem(started.intent)).setup().get();
        // Friends: carl does not allow wall posts, so only bob is offered
        await(() -> pick.primaryFragment.getView() != null && rows(list(pick.primaryFragment), R.id.tvUsername).equals(List.of("bob")));
        // Clicking row 0 picks bob, so the count reads 1.
        shadowOf(list(pick.primaryFragment)).performItemClick(0);
        TextView count = pick.findViewById(R.id.tvRecipientCount);
        assertEquals("Send to 1 people", count.getText().toString());
        // Explore: search "da"
        MenuItem search = find(pick.getWindow().getDecorView(), ActionMenuView.class).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("da", false);
        await(() -> rows(list(pick.secondaryFragment), R.id.tvUsername).equals(List.of("dave")));
        shadowOf(list(pick.secondaryFragment)).performItemClick(0);
        // The count adds up picks from both tabs: bob from Friends and dave from Explore.
        assertEquals("Send to 2 people", count.getText().toString());
        pick.findViewById(R.id.vDone).performClick();
        // Gives SendTo the pick screen's result code and intent, as the system would when the pick
        // screen finishes.
        shadowOf(sendTo).receiveResult(started.intent, shadowOf(pick).getResultCode(), viaSystem(shadowOf(pick).getResultIntent()));
        // Recipients arrive in picking order, bob then dave.
        await(() -> sendTo.recipients.stream().map(User::getName).toList().equals(List.of("bob", "dave")));
    }
}
