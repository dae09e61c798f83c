/*
 * Feeds the tabs of a user-listing screen. Fragments come from the activity's createFragment, and
 * the first two are also stored back on the activity. A second, explore tab exists only when the
 * activity reports search enabled.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.fragments.UserListFragment;

class ProfileTabsAdapter extends android.support.v4.app.FragmentPagerAdapter {
    @NonNull
    final AbsUsersListingActivity activity;

    public ProfileTabsAdapter(@NonNull AbsUsersListingActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is already
        // attached, so the stored references are set only by these calls.
        UserListFragment fragment = activity.createFragment(position);
        if (position == 0)
            activity.primaryFragment = fragment;
        else if (position == 1)
            activity.secondaryFragment = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        // One tab without search, two with it.
        return activity.isSearchEnabled() ? 2 : 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String tittle;
        switch (position) {
            case 0:
                tittle = activity.getString(R.string.tab_friends);
                break;
            case 1:
                tittle = activity.getString(R.string.tab_explore);
                break;
            // Positions beyond the two known tabs get an empty title.
            default:
                tittle = "";
                break;
        }
        return tittle;
    }
}
