/*
 * On confirmation of the logout dialog, shows the hold-on UI and asks the account manager to log
 * out. SettingsLogoutResultCallback reaches the activity through this object. Cancelling does
 * nothing.
 */
package net.jalrirel.zenvafen;

import net.jalrirel.zenvafen.fragments.ConfirmDialogFragment;
import net.jalrirel.zenvafen.fragments.ItemDialogListener;

class SettingsLogoutCallback
	implements ItemDialogListener {
	
	final SettingsActivity activity;
	
	SettingsLogoutCallback(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPositive(ConfirmDialogFragment fragment) {
		activity.showHoldOn();
		activity.accountManager.logOut(new SettingsLogoutResultCallback(this));
	}
	
	@Override
	public void onNegative(ConfirmDialogFragment fragment) { }
	
}
