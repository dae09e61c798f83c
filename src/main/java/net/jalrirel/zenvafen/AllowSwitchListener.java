/*
 * Turns each toggle of the wall-post switch into a server request while the hold-on UI shows. The
 * callback it passes knows the requested state, so it can undo the toggle.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;
import android.widget.CompoundButton;

import net.jalrirel.zenvafen.views.BetterSwitch;

class AllowSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @NonNull
    final EditProfileActivity activity;
    @NonNull
    final BetterSwitch switchView;

    AllowSwitchListener(@NonNull EditProfileActivity activity, @NonNull BetterSwitch switchView) {
        this.activity = activity;
        this.switchView = switchView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.showHoldOn();
        // The callback gets this listener so it can reach both the activity and the switch view.
        activity.manager.changeAllowWallPost(isChecked, new AllowChangeCallback(this, isChecked));
    }
}
