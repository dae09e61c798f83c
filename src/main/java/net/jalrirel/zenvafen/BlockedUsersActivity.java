/*
 * Lists blocked users and unblocks one after confirmation. A single SingleSelectUserFragment asks
 * for pages through onPageRequested; this activity fetches them from the user service and hands
 * them back in onUsersLoaded. Clicking a user stores it in pendingUnblockUser and shows a confirm
 * dialog. onPositive sends the unblock request and clears the pending user. The pending user is
 * saved and restored, so a confirm dialog shown again after recreation still knows whom to
 * unblock.
 */
package net.jalrirel.zenvafen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.zenvafen.UserListListener;
import com.zenvafen.UserService;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.BaseActivity;
import net.jalrirel.zenvafen.fragments.ConfirmDialogFragment;
import net.jalrirel.zenvafen.fragments.ItemDialogListener;
import net.jalrirel.zenvafen.fragments.SingleSelectUserFragment;
import net.jalrirel.zenvafen.fragments.UserActionListener;
import net.jalrirel.zenvafen.fragments.UserListFragment;

public class BlockedUsersActivity
extends BaseActivity
implements
ItemDialogListener, UserActionListener, UserListListener
{
    private UserService userApi;

    /////////////////////////////////////////////////////////////////////////////

    SingleSelectUserFragment blockedFragment;

    /////////////////////////////////////////////////////////////////////////////

    User pendingUnblockUser = null;

    /////////////////////////////////////////////////////////////////////////////

    public static void start(Context context){
        context.startActivity(new Intent(context, BlockedUsersActivity.class));
    }

    @Override protected void onCreate(android.os.Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_blocked_users);

        // Actionbar
        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowHomeEnabled(true);

        actionBar.setIcon(R.drawable.ab_icon);

        userApi = UserService.create(this);

        if(null == savedInstance){

            blockedFragment = SingleSelectUserFragment.newInstance(0);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.parent, blockedFragment, "frg_blocked_users")
                    .commit();
            // Runs the commit at once, so the fragment is attached before onCreate returns.
            getSupportFragmentManager().executePendingTransactions();
        }
        else{
            // After recreation the fragment manager has restored the fragment, and it is looked up
            // by the same tag used when it was added.
            blockedFragment = (SingleSelectUserFragment)getSupportFragmentManager().findFragmentByTag("frg_blocked_users");
        }

        if(null != savedInstance){
            pendingUnblockUser = savedInstance.getParcelable("selected_user");
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("selected_user", pendingUnblockUser);

        super.onSaveInstanceState(outState);
    }

    //////////////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onPageRequested(UserListFragment fragment, int page) {
        // Every page request is accepted; the results arrive later in onUsersLoaded because this
        // activity is passed as the listener.
        userApi.getBlockedUsers(page, this);

        return true;
    }

    @Override
    public void onUsersLoaded(ArrayList<User> users, int page, ApiResponse response) {

        // The page is appended whatever the response status is.
        blockedFragment.appendPage(users, page);
    }

    @Override
    public void onUserClicked(UserListFragment fragment, User user) {
        // Kept in a field because the dialog's callbacks receive only the dialog, not the user.
        pendingUnblockUser = user;

        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(getString(R.string.title_unblock), getString(R.string.confirm_unblock_fmt, user.getName()));

        // Dialog listener
        dialog.setCallback(this);

        // Show
        dialog.show(getSupportFragmentManager(), "tag_unblock_on");
    }

    @Override
    public void onUserCheckedChanged(UserListFragment fragment, User user, boolean follow) {

    }

    @Override
    public boolean isUserChecked(UserListFragment fragment, User user) {
        return false;
    }

    @Override
    public void onPositive(ConfirmDialogFragment fragment) {

        showHoldOn();

        // The request is built with the pending user before the field is cleared, and the hold-on
        // indicator is shown while it runs.
        userApi.unblockUser(pendingUnblockUser, new BlockedUnblockHandler(this));

        pendingUnblockUser = null;
    }

    @Override
    public void onNegative(ConfirmDialogFragment fragment) {

    }
}
