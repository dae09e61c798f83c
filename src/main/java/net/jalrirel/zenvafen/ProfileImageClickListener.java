/*
 * Hands each click to the activity's openPop method and keeps no state of its own beyond the
 * activity reference.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Profile picture tap handler on the profile screen.
 */
class ProfileImageClickListener implements View.OnClickListener {
    @NonNull
    final BaseProfileActivity activity;

    ProfileImageClickListener(@NonNull BaseProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openPop();
    }
}
