/*
 * Handles the reply to a password change request from the settings screen, hiding the lock UI
 * before either outcome.
 */
package net.jalrirel.zenvafen;

import android.view.View;

import com.zenvafen.ResponseListener;
import com.zenvafen.api.ApiResponse;

import net.appwe.zenvafen.R;

class SettingsPasswordChangeCallback 
	implements ResponseListener {

	final SettingsActivity activity;
	
	SettingsPasswordChangeCallback(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ApiResponse info) {
		activity.hideLockUi();
		// Failure keeps the typed values for correction. Success empties all three fields and
		// hides the panel, then confirms.
		if (!info.isSuccess()) {
			activity.showMessageDialog(info.getErrorMessage(), "pwd_change_failed");
		} else {
			activity.currentPasswordField.setText("");
			activity.newPasswordField.setText("");
			activity.confirmPasswordField.setText("");

			// Hides the same panel that SettingsPasswordClickListener reveals.
			activity.findViewById(R.id.linEditPasssword).setVisibility(View.GONE);
			
			// The success text comes from a string resource here, while a failure passes the
			// server's message through.
			activity.showMessageDialog(activity.getString(R.string.password_change_ok), "pwd_change_ok");
		}
	}
	
}
