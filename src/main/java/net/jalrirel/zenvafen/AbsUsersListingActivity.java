/*
 * Hosts a two-tab user listing with a tab strip and an action-bar search box, leaving the menu
 * resource and the fragment for each tab to subclasses. onCreate builds the pager and the tab
 * strip. onCreateOptionsMenu attaches the search view, whose current text later feeds every page
 * request. Tab fragments ask for pages through onPageRequested, which runs the friend search for
 * index 0 and user exploration for index 1. It keeps one in-flight Future per tab, so a new
 * request for a tab cancels the older one.
 */
package net.jalrirel.zenvafen;

import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.zenvafen.UserService;
import com.zenvafen.api.ApiResponse;

import java.util.concurrent.Future;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.BaseActivity;
import net.jalrirel.zenvafen.fragments.UserActionListener;
import net.jalrirel.zenvafen.fragments.UserListFragment;

public abstract class AbsUsersListingActivity extends BaseActivity
implements UserActionListener
{
    ///////////////////////////////////////////////////////////////////////

    private ProfileTabsAdapter pagerAdapter;

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private SearchView searchView;

    ///////////////////////////////////////////////////////////////////////

    protected UserService userApi;

    protected UserListFragment primaryFragment;
    protected UserListFragment secondaryFragment;

    ///////////////////////////////////////////////////////////////////////

    protected Future<ApiResponse> primaryRequest = null;
    /**
     * Both fields start null, meaning no request is pending for that tab; each is replaced on
     * every new request so the next one can cancel it.
     */
    protected Future<ApiResponse> secondaryRequest = null;

    @Override protected void onCreate(android.os.Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_users_listing);

        userApi = UserService.create(this);

        // Actionbar
        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowHomeEnabled(true);

        actionBar.setIcon(R.drawable.ab_icon);
        actionBar.setElevation(0.0F);

        pagerAdapter = new ProfileTabsAdapter(this, getSupportFragmentManager());
        viewPager = (ViewPager)findViewById(R.id.vPager);

        viewPager.setAdapter(pagerAdapter);

        // Pager strip
        tabStrip = (PagerSlidingTabStrip)findViewById(R.id.vPagerTabs);
        tabStrip.setViewPager(viewPager);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(getMenuResId(), menu);

        MenuItem item = menu.findItem(R.id.action_search);

        // searchView stays null until the menu has been created, which is why onPageRequested
        // checks it before reading a query.
        searchView = (SearchView)MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(new UsersSearchListener(this));

        return true;
    }

    protected abstract int getMenuResId();

    @Override
    public boolean onPageRequested(UserListFragment fragment, int page) {
        // Index 0 is the primary tab; it loads even with a null or short query, so it can list
        // friends before any search is typed.
        boolean isPrimary = fragment.getIndex() == 0;

        String query = null;

        if(null != searchView){
            query = searchView.getQuery().toString();
        }

        // Other tabs only search with at least two characters
        if(isPrimary || (null != query && query.length() >= 2)){

            // The callback is bound to the requesting fragment, so results land in the tab that
            // asked for them.
            AbsUsersListingCallback callback = new AbsUsersListingCallback(this, fragment);

            if(isPrimary){

                // Cancels the earlier request for this tab before starting a new one, so only the
                // latest request is tracked in the field.
                if(null != primaryRequest) primaryRequest.cancel(true);

                primaryRequest = userApi.searchForFriends(page, query, callback);
            }
            else if(fragment.getIndex() == 1){

                if(null != secondaryRequest) secondaryRequest.cancel(true);

                secondaryRequest = userApi.exploreUsers(page, query, callback);
            }

            return true;
        }

        // Reached for a non-primary tab whose query is null or shorter than two characters; for
        // example, "a" on tab 1 sends nothing and reports false to the fragment.
        return false;
    }

    protected abstract UserListFragment createFragment(int index);

    protected boolean isSearchEnabled(){
        return true;
    }

    protected void hideTabStrip(){
        tabStrip.setVisibility(View.GONE);
    }
}
