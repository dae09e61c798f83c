/*
 * Forwards a dialog's positive-button click to the owning ConfirmDialogFragment's callback as
 * onPositive, and does nothing when no callback is set.
 */
package net.jalrirel.zenvafen.fragments;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialogFragment owner;

    OkClickListener(ConfirmDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.callback != null) {
            owner.callback.onPositive(owner);
        }
    }
}
