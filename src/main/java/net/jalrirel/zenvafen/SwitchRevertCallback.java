/*
 * Shared callback for a switch-driven setting. On failure it sets the switch back to the opposite
 * of the requested state and shows the error as a toast; success stays silent. The lock UI is
 * released last, on every outcome.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;

import com.zenvafen.ResponseListener;
import com.zenvafen.api.ApiResponse;

import net.jalrirel.zenvafen.views.BetterSwitch;

class SwitchRevertCallback implements ResponseListener {
    @NonNull
    final EditProfileActivity activity;
    @NonNull
    final BetterSwitch switchView;
    /**
     * The state that was requested, so its inverse is the state to restore.
     */
    final boolean checked;

    SwitchRevertCallback(@NonNull EditProfileActivity activity, @NonNull BetterSwitch switchView,
                         boolean checked) {
        this.activity = activity;
        this.switchView = switchView;
        this.checked = checked;
    }

    @Override
    public void onResponse(@NonNull ApiResponse response) {
        if (!response.isSuccess()) {
            // Revert if it failed
            switchView.setChecked(!checked, true);
            activity.showToast(response.getErrorMessage());
        }
        activity.hideLockUi();
    }
}
