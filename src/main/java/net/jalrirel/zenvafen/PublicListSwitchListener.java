/*
 * Sends each toggle of the friends list switch to the server while the hold-on UI shows.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;
import android.widget.CompoundButton;

import net.jalrirel.zenvafen.views.BetterSwitch;

class PublicListSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @NonNull
    final EditProfileActivity activity;
    @NonNull
    final BetterSwitch switchView;

    PublicListSwitchListener(@NonNull EditProfileActivity activity, @NonNull BetterSwitch switchView) {
        this.activity = activity;
        this.switchView = switchView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.showHoldOn();
        // The server value is the inverse of the switch: checking it sends false and unchecking
        // sends true. The callback keeps the raw switch state so it can undo the toggle.
        activity.manager.changePublicFriendsList(!isChecked, new PublicListChangeCallback(this, isChecked));
    }
}
