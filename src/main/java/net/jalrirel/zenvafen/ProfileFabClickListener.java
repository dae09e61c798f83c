/*
 * Sends floating action button taps to the same handler as the status image, passing that image as
 * the clicked view.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;
import android.view.View;

class ProfileFabClickListener implements View.OnClickListener {
    @NonNull
    final BaseProfileActivity activity;

    ProfileFabClickListener(@NonNull BaseProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onStatusImageClicked(activity.statusImage);
    }
}
