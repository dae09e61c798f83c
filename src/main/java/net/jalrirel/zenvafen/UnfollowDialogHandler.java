/*
 * On confirmation, shows the hold-on UI and asks the user API to unfriend the activity's
 * viewedUser. UnfollowResultCallback reaches the activity through this handler. Cancelling does
 * nothing.
 */
package net.jalrirel.zenvafen;

import net.jalrirel.zenvafen.fragments.ConfirmDialogFragment;
import net.jalrirel.zenvafen.fragments.ItemDialogListener;

class UnfollowDialogHandler
	implements ItemDialogListener {

	final UserProfileActivity activity;
	
	UnfollowDialogHandler(UserProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPositive(ConfirmDialogFragment fragment) {
		activity.showHoldOn();
		activity.userApi.unfriend(activity.viewedUser, new UnfollowResultCallback(this));
	}
	
	@Override
	public void onNegative(ConfirmDialogFragment fragment) { }
	
}
