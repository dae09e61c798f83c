/*
 * On confirmation, shows the hold-on UI and sends a friend request for the stored user through the
 * activity's manager. FollowResultCallback reaches the activity through this listener. Cancelling
 * does nothing.
 */
package net.jalrirel.zenvafen;

import com.zenvafen.model.User;

import net.jalrirel.zenvafen.fragments.ConfirmDialogFragment;
import net.jalrirel.zenvafen.fragments.ItemDialogListener;

class FeedsFollowDialogListener
	implements ItemDialogListener
{

	final FeedsActivity activity;
	final User user;
	
	FeedsFollowDialogListener(FeedsActivity activity, User user) {
		this.activity = activity;
		this.user = user;
	}
	 
	@Override
	public void onPositive(ConfirmDialogFragment fragment) {
		activity.showHoldOn();
		activity.manager.addFriend(user, new FollowResultCallback(this));
	}
	
	@Override
	public void onNegative(ConfirmDialogFragment fragment) { }
		
}
