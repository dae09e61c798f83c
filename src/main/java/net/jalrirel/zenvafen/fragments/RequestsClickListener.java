/*
 * Opens RequestsActivity when the requests banner is tapped. The activity is started from the
 * fragment, so NotifsFragment.onActivityResult receives the result and reloads the list.
 */
package net.jalrirel.zenvafen.fragments;

import android.content.Intent;
import android.view.View;

import net.jalrirel.zenvafen.RequestsActivity;

class RequestsClickListener implements View.OnClickListener {
    final NotifsFragment fragment;

    RequestsClickListener(NotifsFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), RequestsActivity.class);
        fragment.startActivityForResult(intent, 1001);
    }
}
