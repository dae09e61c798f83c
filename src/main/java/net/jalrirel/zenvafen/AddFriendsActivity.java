/*
 * Lists friends and users to explore for a given user, reusing the parent's tabs and search and
 * adding a refresh action. The user arrives as a "user" extra. When that user is not the signed-in
 * user, the title shows their name, the tab strip is hidden and isSearchEnabled reports false.
 */
package net.jalrirel.zenvafen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zenvafen.UserApi;
import com.zenvafen.model.User;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.fragments.ExploreFragment;
import net.jalrirel.zenvafen.fragments.FriendsFragment;
import net.jalrirel.zenvafen.fragments.UserActionListener;
import net.jalrirel.zenvafen.fragments.UserListFragment;

public class AddFriendsActivity
extends AbsUsersListingActivity
implements UserActionListener
{
    ///////////////////////////////////////////////////////////////////////////////////////

    private User profileUser;

    public static void start(Activity activity){
        // Defaults to the signed-in user, so this overload opens one's own friends list.
        start(activity, UserApi.getCurrentUser());
    }

    @Deprecated public static void start(Activity activity, User user){
        Intent intent = new Intent(activity, AddFriendsActivity.class);
        intent.putExtra("user", user);

        activity.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstance) {
        // Read before super.onCreate, so profileUser is already set while the inherited setup
        // runs.
        profileUser = getIntent().getParcelableExtra("user");
        super.onCreate(savedInstance);

        // Is another profile or just mine?
        if(!profileUser.equals(UserApi.getCurrentUser())){
            setTitle(getString(R.string.fmt_friends, profileUser.getName()));
            hideTabStrip();
        }
    }

    @Override protected int getMenuResId() {return R.menu.menu_add_friends;}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;

        // Refresh runs only when the superclass did not consume the item; each fragment is
        // null-checked because either may not exist yet.
        if(!super.onOptionsItemSelected(item) && item.getItemId() == R.id.action_refresh){

            if(null != secondaryFragment)
                secondaryFragment.onRefresh();

            if(null != primaryFragment)
                primaryFragment.onRefresh();

            handled = true;
        }

        // Returning false leaves any other menu item to other handlers.
        return handled;
    }

    @Override
    public void onUserCheckedChanged(UserListFragment fragment, User user, boolean follow) {
    }

    @Override
    public boolean isUserChecked(UserListFragment fragment, User user) {
        return false;
    }

    @Override
    public void onUserClicked(UserListFragment fragment, User user) {
    }

    @Override
    protected UserListFragment createFragment(int index) {
        // Index 0 becomes the friends tab and every other index the explore tab, matching the
        // primary and secondary split in onPageRequested.
        return index == 0 ? FriendsFragment.newInstance(index) : ExploreFragment.newInstance(index);
    }

    @Override
    protected boolean isSearchEnabled() {
        return profileUser.equals(UserApi.getCurrentUser());
    }
}
