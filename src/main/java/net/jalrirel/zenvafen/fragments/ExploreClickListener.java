/*
 * Opens the Facebook or the Google friend-finding screen with the fragment's activity, depending
 * on which explore view was clicked. Clicks from any other view are ignored.
 */
package net.jalrirel.zenvafen.fragments;

import android.view.View;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.ExploreFacebookFriendsActivity;
import net.jalrirel.zenvafen.ExploreGoogleFriendsActivity;

class ExploreClickListener implements View.OnClickListener {
    final ExploreFragment fragment;

    ExploreClickListener(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vExploreFacebook) {
            ExploreFacebookFriendsActivity.start(fragment.getActivity());
        } else if (v.getId() == R.id.vExploreGoogle) {
            ExploreGoogleFriendsActivity.start(fragment.getActivity());
        }
    }
}
