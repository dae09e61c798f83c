/*
 * Completes a public friends list change started by PublicListSwitchListener, releasing the lock
 * UI first in both cases. On failure it returns the switch to its prior state and shows the
 * server's error; on success it shows a fixed confirmation.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;

import com.zenvafen.ResponseListener;
import com.zenvafen.api.ApiResponse;

import net.appwe.zenvafen.R;

class PublicListChangeCallback implements ResponseListener {
    @NonNull
    final PublicListSwitchListener listener;
    /**
     * The switch state after the user's toggle, not the value sent to the server.
     */
    final boolean enabled;

    PublicListChangeCallback(@NonNull PublicListSwitchListener listener, boolean enabled) {
        this.listener = listener;
        this.enabled = enabled;
    }

    @Override
    public void onResponse(@NonNull ApiResponse response) {
        listener.activity.hideLockUi();
        if (!response.isSuccess()) {
            // Revert if it failed
            listener.switchView.setChecked(!enabled, true);
            listener.activity.showMessageDialog(response.getErrorMessage(), "dlg_public_list");
        } else {
            listener.activity.showMessageDialog(R.string.preferences_changed_ok, "dlg_public_list_ok");
        }
    }
}
