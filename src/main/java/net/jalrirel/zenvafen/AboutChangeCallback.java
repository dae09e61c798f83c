/*
 * Handles the server reply to an about-me change on the profile edit screen. It releases the lock
 * UI, then shows a success or a failure dialog, each under its own string key.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;

import com.zenvafen.ResponseListener;
import com.zenvafen.api.ApiResponse;

import net.appwe.zenvafen.R;

class AboutChangeCallback implements ResponseListener {
    @NonNull
    final EditProfileActivity activity;

    AboutChangeCallback(@NonNull EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull ApiResponse response) {
        // This runs on both outcomes, before either dialog is shown.
        activity.hideLockUi();
        if (response.isSuccess()) {
            activity.showMessageDialog(R.string.change_about_ok, "dlg_about_me_change_ok");
        } else {
            activity.showMessageDialog(R.string.err_change_about_failed, "dlg_about_me_change_failed");
        }
    }
}
