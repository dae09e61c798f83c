/*
 * Hosts a FriendsFragment and serves its page requests from the user service, choosing followers
 * or following by a flag read at creation. Each reply goes to a UserFriendsCallback bound to the
 * list that asked for it. The user to show comes from the "user" extra; without it the screen
 * closes at once.
 */
package net.jalrirel.zenvafen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvafen.UserService;
import com.zenvafen.model.User;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.BaseActivity;
import net.jalrirel.zenvafen.fragments.FriendsFragment;
import net.jalrirel.zenvafen.fragments.UserActionListener;
import net.jalrirel.zenvafen.fragments.UserListFragment;

/**
 * Lists the users a user follows or, with "for_followers", that user's followers. Each page is
 * requested through onPageRequested.
 */
public class UserFriendsActivity extends BaseActivity implements UserActionListener {

    private User user;
    private UserService friendsManager;
    /**
     * Read once in onCreate and used both for the title and for every page request.
     */
    private boolean forFollowers = false;

    /**
     * Package-private, so helpers in this package can reach the list. It is created on first
     * launch and looked up by tag after recreation.
     */
    UserListFragment friendsFragment;

    public static void start(Context src, User user) {
        Intent intent = new Intent(src, UserFriendsActivity.class);
        intent.putExtra("user", user);
        src.startActivity(intent);
    }

    public static void startForFollowers(Context src, User user) {
        Intent intent = new Intent(src, UserFriendsActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("for_followers", true);
        src.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_friends);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.drawable.ab_icon);

        user = getIntent().getExtras().getParcelable("user");

        // finish only schedules closing, so the rest of onCreate is skipped by the else branch
        // rather than by a return. friendsManager and friendsFragment stay null in this case.
        if (user == null) {
            finish();

        } else {
            forFollowers = getIntent().getExtras().getBoolean("for_followers", false);
            setTitle(getString(forFollowers ? R.string.fmt_followers_by : R.string.fmt_following, user.getName()));
            friendsManager = UserService.create(this);

            // On recreation the fragment manager has already restored the fragment, so it is found
            // by its tag instead of being added a second time.
            if (savedInstanceState == null) {
                friendsFragment = FriendsFragment.newInstance(0);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.parent, friendsFragment, "frg_friends")
                        .commit();

            } else {
                friendsFragment = (UserListFragment) getSupportFragmentManager().findFragmentByTag("frg_friends");
            }

        }

    }

    @Override
    public boolean isUserChecked(UserListFragment list, User user) {
        // No user is shown checked.
        return false;
    }

    @Override
    public void onUserClicked(UserListFragment list, User user) {
        BaseProfileActivity.openProfile(this, user);
    }

    @Override
    public boolean onPageRequested(UserListFragment list, int nextPage) {
        // A new callback per request ties each reply to the list that asked for it. Returning true
        // reports that a load was started.
        UserFriendsCallback callback = new UserFriendsCallback(this, list);
        if (forFollowers) {
            friendsManager.getFollowers(user, nextPage, callback);

        } else {
            friendsManager.getFollowing(user, nextPage, callback);
        }

        return true;
    }

    @Override
    public void onUserCheckedChanged(UserListFragment list, User user, boolean isFollowing) {

    }

}
