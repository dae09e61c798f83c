/*
 * Handles Back on the lock overlay by closing the host activity, which must be a BaseActivity, and
 * dismissing the overlay. Other keys pass through.
 */
package net.jalrirel.zenvafen.core;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LockKeyListener implements DialogInterface.OnKeyListener {

    final LockDialogFragment owner;

    LockKeyListener(LockDialogFragment owner) {

        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ((BaseActivity) owner.getActivity()).close();
            owner.dismiss();
            return true;
        }
        return false;
    }
}
