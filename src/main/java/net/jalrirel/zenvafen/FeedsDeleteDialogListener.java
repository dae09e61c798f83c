/*
 * Confirms deletion of one feed item. The positive button shows the hold-on UI and asks the talk
 * store to delete the talk, and DeleteResultCallback reads this listener's talk and activity back.
 * Cancelling does nothing.
 */
package net.jalrirel.zenvafen;

import com.zenvafen.model.TicTalk;

import net.jalrirel.zenvafen.fragments.ConfirmDialogFragment;
import net.jalrirel.zenvafen.fragments.ItemDialogListener;

class FeedsDeleteDialogListener 
	implements ItemDialogListener
{
	
	final TicTalk talk;
	final FeedsActivity activity;
	
	FeedsDeleteDialogListener(FeedsActivity activity, TicTalk talk) {
		this.activity = activity;
		this.talk = talk;
	}
	
	@Override
	public void onPositive(ConfirmDialogFragment fragment) {
		activity.showHoldOn();
		activity.talkStore.deleteTicTalk(talk, new DeleteResultCallback(this));
	}
	
	@Override
	public void onNegative(ConfirmDialogFragment fragment) { }	
	
}
