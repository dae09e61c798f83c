/*
 * Handles the logout reply and always hides the lock UI first. On success it hands over to
 * App.getInstance().logout(); otherwise it shows the server's error under the dlg_logout_error
 * tag.
 */
package net.jalrirel.zenvafen;

import com.zenvafen.LogOutListener;
import com.zenvafen.api.ApiResponse;

import net.jalrirel.zenvafen.core.App;

class SettingsLogoutResultCallback 
	implements LogOutListener {
	
	final SettingsLogoutCallback parent;

	SettingsLogoutResultCallback(SettingsLogoutCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void onResponse(ApiResponse info) {
		parent.activity.hideLockUi();
		if(info.isSuccess()) {
			App.getInstance().logout();
		} else {
			parent.activity.showMessageDialog(info.getErrorMessage(), "dlg_logout_error");
		}
	}
	
}
