/*
 * Profile screen for another user, built on BaseProfileActivity. The user from the intent is shown
 * at once and reloaded from the server on every resume, and the reply replaces the viewed user.
 * The follow status (None, Pending, Approved) and the blocked flag decide which menu actions and
 * which status image appear. The menu and the status image both lead to follow, cancel, unfollow,
 * block and unblock actions, and the last three of these go through a confirm dialog first.
 */
package net.jalrirel.zenvafen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.zenvafen.ProfileListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.TabType;

public class UserProfileActivity extends BaseProfileActivity implements ProfileListener {

    public static void start(Context src, User user) {
        Intent intent = new Intent(src, UserProfileActivity.class);
        intent.putExtra("user", user);
        src.startActivity(intent);
    }

    /**
     * Set from the intent only on first creation. After recreation it stays null, so the viewed
     * user has to come from the base class.
     */
    private User userField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            userField = getIntent().getParcelableExtra("user");
        }

        super.onCreate(savedInstanceState);
        setViewedUser(userField);
        // The title stays at its default when the user is missing or the name is empty.
        if (userField != null && !TextUtils.isEmpty(userField.getName())) {
            setTitle(userField.getName());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the follow and block state after returning from
        // other screens, and it also shows the hold-on lock each time.
        refreshProfile();
    }

    final void refreshProfile() {
        showHoldOn();
        // viewedUser must be non-null here. onProfileLoaded hides the lock again.
        userApi.getProfile(viewedUser.getUserId(), this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_profile, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Example: a public user with status None shows block and send but not cancel, while a
        // Pending user shows cancel and block only.
        switch (viewedUser.getFollowStatus()) {
            case None:
                menu.findItem(R.id.action_cancel_request).setVisible(false);
                menu.findItem(R.id.action_block).setVisible(true);
                menu.findItem(R.id.action_send).setVisible(viewedUser.isPublic());
                break;

            case Pending:
                menu.findItem(R.id.action_cancel_request).setVisible(true);
                menu.findItem(R.id.action_block).setVisible(true);
                menu.findItem(R.id.action_send).setVisible(false);
                break;

            case Approved:
                menu.findItem(R.id.action_cancel_request).setVisible(false);
                menu.findItem(R.id.action_block).setVisible(true);
                menu.findItem(R.id.action_send).setVisible(true);
                break;
        }

        // These two lines run after the switch and override its block visibility, so a blocked
        // user shows unblock instead of block in every status.
        menu.findItem(R.id.action_block).setVisible(!viewedUser.isBlocked());
        menu.findItem(R.id.action_unblock).setVisible(viewedUser.isBlocked());

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_send:
                showSendDialog(viewedUser);
                break;
            case R.id.action_cancel_request:
                cancelFriendRequest();
                break;
            case R.id.action_block:
                confirmBlock();
                break;
            case R.id.action_unblock:
                confirmUnblock();
                break;
        }

        // The base handler runs for every item, whether or not it was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStatusImageClicked(ImageView statusImage) {
        // Tapping the status image moves through the follow states: None sends a request, Pending
        // cancels it, and Approved asks for confirmation before unfollowing.
        switch (viewedUser.getFollowStatus()) {
            case None:
                sendFriendRequest();
                break;
            case Pending:
                cancelFriendRequest();
                break;
            case Approved:
                confirmUnfollow();
                break;
        }
    }

    @Override
    protected int getStatusImageResId() {
        // Starts as the add button, so a missing user or a missing status shows it; a status
        // outside the three cases returns 0.
        int res = R.drawable.add_button_large;

        if (viewedUser != null && viewedUser.getFollowStatus() != null) {
            switch (viewedUser.getFollowStatus()) {
                case None:
                    res = R.drawable.add_button_large;
                    break;
                case Pending:
                    res = R.drawable.pending_button;
                    break;
                case Approved:
                    res = R.drawable.added_button;
                    break;
                default:
                    return 0;
            }
        }

        return res;
    }

    @Override
    protected TabType currentTab() {
        return null;
    }

    private void confirmUnfollow() {
        showConfirmDialog(getString(R.string.title_unfollow),
                getString(R.string.stop_follow_fmt, viewedUser.getName()),
                "dlg_unfollow",
                new UnfollowDialogHandler(this));
    }

    /**
     * send friend request
     */
    private void sendFriendRequest() {
        showHoldOn();
        userApi.addFriend(viewedUser, new FollowResultHandler(this));
    }

    /**
     * cancel friend request
     */
    private void cancelFriendRequest() {
        showHoldOn();
        userApi.removeFriend(viewedUser, new ProfileUpdateHandler(this));
    }

    private void confirmBlock() {
        showConfirmDialog(getString(R.string.title_block),
                getString(R.string.block_user_fmt, viewedUser.getName()),
                "dlg_block",
                new BlockDialogHandler(this));
    }

    private void confirmUnblock() {
        showConfirmDialog(getString(R.string.title_unblock),
                getString(R.string.unblock_user_fmt, viewedUser.getName()),
                "dlg_unblock",
                new UnblockDialogHandler(this));
    }

    @Override
    public void onProfileLoaded(User user, ApiResponse response) {
        hideLockUi();

        if (response.isSuccess()) {
            // A successful load replaces the shown user, including the follow and block state that
            // the menu reads.
            setViewedUser(user);
        } else {
            showMessageDialog(response.getErrorMessage(), "profile_get_error", true);
        }

    }

    @Override
    protected User getViewedUser() {
        // Prefers the base class's value and falls back to the user from the intent when that
        // value is null.
        return super.getViewedUser() != null ? super.getViewedUser() : userField;
    }
}
