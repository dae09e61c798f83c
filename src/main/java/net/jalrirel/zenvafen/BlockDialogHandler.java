/*
 * Confirmation handler for blocking the viewed user. Confirming shows the hold-on UI and sends the
 * block request, with a result handler that reaches the activity through this object; declining
 * does nothing.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;

import net.jalrirel.zenvafen.fragments.ConfirmDialogFragment;
import net.jalrirel.zenvafen.fragments.ItemDialogListener;

class BlockDialogHandler implements ItemDialogListener {
    @NonNull
    final UserProfileActivity activity;

    BlockDialogHandler(@NonNull UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(ConfirmDialogFragment dialog) {
        activity.showHoldOn();
        activity.userApi.blockUser(activity.viewedUser, new BlockResultHandler(this));
    }

    @Override
    public void onNegative(ConfirmDialogFragment dialog) {

    }
}
