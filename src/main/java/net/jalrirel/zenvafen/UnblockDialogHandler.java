/*
 * Confirmation handler for unblocking the viewed user from the profile screen. Confirming shows
 * the hold-on UI and sends the unblock request, with a result handler linked back to this object;
 * declining does nothing.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;

import net.jalrirel.zenvafen.fragments.ConfirmDialogFragment;
import net.jalrirel.zenvafen.fragments.ItemDialogListener;

class UnblockDialogHandler implements ItemDialogListener {
    @NonNull
    final UserProfileActivity activity;

    UnblockDialogHandler(@NonNull UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(ConfirmDialogFragment dialog) {
        activity.showHoldOn();
        activity.userApi.unblockUser(activity.viewedUser, new UnblockResultHandler(this));
    }

    @Override
    public void onNegative(ConfirmDialogFragment dialog) {

    }
}
