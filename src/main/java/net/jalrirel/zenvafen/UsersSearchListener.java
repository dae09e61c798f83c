/*
 * Resets both result lists on every change of the search text. Any running primary and secondary
 * requests are cancelled and dropped, and both fragments are cleared. Both methods return false,
 * so the search view keeps its default handling and submitting does nothing extra here.
 */
package net.jalrirel.zenvafen;

import android.support.v7.widget.SearchView;

class UsersSearchListener implements SearchView.OnQueryTextListener {

    final AbsUsersListingActivity activity;

    UsersSearchListener(AbsUsersListingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String text) {

        if (activity.primaryRequest != null) {
            activity.primaryRequest.cancel(true);
        }

        if (activity.secondaryRequest != null) {
            activity.secondaryRequest.cancel(true);
        }

        activity.primaryRequest = null;
        activity.secondaryRequest = null;

        if (activity.primaryFragment != null) {
            activity.primaryFragment.clear();
        }

        if (activity.secondaryFragment != null) {
            activity.secondaryFragment.clear();
        }

        return false;
    }

}
