/*
 * Confirmation handler for deleting one talk. Confirming shows the hold-on UI and asks the talk
 * service to delete the talk given at construction, and the result handler reads that talk back
 * from here; declining does nothing.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;

import com.zenvafen.model.TicTalk;

import net.jalrirel.zenvafen.fragments.ConfirmDialogFragment;
import net.jalrirel.zenvafen.fragments.ItemDialogListener;

class TalkDeleteDialogListener implements ItemDialogListener {
    @NonNull
    final BaseProfileActivity activity;
    @NonNull
    final TicTalk talk;

    TalkDeleteDialogListener(@NonNull BaseProfileActivity activity, @NonNull TicTalk talk) {
        this.activity = activity;
        this.talk = talk;
    }

    @Override
    public void onPositive(ConfirmDialogFragment dialog) {
        activity.showHoldOn();
        activity.talkService.deleteTicTalk(talk, new TalkDeleteResultHandler(this));
    }

    @Override
    public void onNegative(ConfirmDialogFragment dialog) {

    }
}
