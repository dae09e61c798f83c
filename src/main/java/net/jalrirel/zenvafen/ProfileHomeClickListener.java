package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Home button handler on the profile screen.
 */
class ProfileHomeClickListener implements View.OnClickListener {
    @NonNull
    final BaseProfileActivity activity;

    ProfileHomeClickListener(@NonNull BaseProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openPop();
    }
}
