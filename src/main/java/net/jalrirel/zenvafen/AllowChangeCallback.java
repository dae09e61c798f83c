/*
 * Receives the result of a wall-post permission change and keeps the switch in line with the
 * server. On failure it flips the switch back and shows the server's error text; on success it
 * shows a fixed confirmation.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;

import com.zenvafen.ResponseListener;
import com.zenvafen.api.ApiResponse;

import net.appwe.zenvafen.R;

class AllowChangeCallback implements ResponseListener {
    @NonNull
    final AllowSwitchListener listener;
    /**
     * The state the user asked for; its inverse is the state to restore on failure.
     */
    final boolean enabled;

    AllowChangeCallback(@NonNull AllowSwitchListener listener, boolean enabled) {
        this.listener = listener;
        this.enabled = enabled;
    }

    @Override
    public void onResponse(@NonNull ApiResponse response) {
        listener.activity.hideLockUi();
        if (!response.isSuccess()) {
            // Revert if it failed
            listener.switchView.setChecked(!enabled, true);
            listener.activity.showMessageDialog(response.getErrorMessage(), "dlg_change_allow");
        } else {
            listener.activity.showMessageDialog(R.string.preferences_changed_ok, "dlg_change_allow_ok");
        }
    }
}
