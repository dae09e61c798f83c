/*
 * Passes each toggle of a privacy switch to the activity's updatePrivacy, together with the switch
 * itself.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;
import android.widget.CompoundButton;

import net.jalrirel.zenvafen.views.BetterSwitch;

class ToggleSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @NonNull
    final EditProfileActivity activity;
    @NonNull
    final BetterSwitch switchView;

    ToggleSwitchListener(@NonNull EditProfileActivity activity, @NonNull BetterSwitch switchView) {
        this.activity = activity;
        this.switchView = switchView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The state is read from the stored switch, not from the callback's button or its
        // isChecked argument.
        activity.updatePrivacy(switchView, switchView.isChecked());
    }
}
