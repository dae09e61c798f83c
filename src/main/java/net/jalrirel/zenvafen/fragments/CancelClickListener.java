/*
 * Forwards a dialog's negative-button click to the owning ConfirmDialogFragment's callback as
 * onNegative, and does nothing when no callback is set.
 */
package net.jalrirel.zenvafen.fragments;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialogFragment owner;

    CancelClickListener(ConfirmDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.callback != null) {
            owner.callback.onNegative(owner);
        }
    }
}
