/*
 * Handles a login reply and always hides the lock UI first. On success it tags the current Parse
 * installation with the user id, saves it in the background and opens the feeds. On failure it
 * shows the server's error under the login_failed tag.
 */
package net.jalrirel.zenvafen;

import com.parse.ParseInstallation;
import com.zenvafen.LogInListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

class PasswordLoginCallback
	implements LogInListener {

	final LoginActivity activity;
	
	PasswordLoginCallback(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(User user, ApiResponse info) {
		activity.hideLockUi();
		if(info.isSuccess()) {
			ParseInstallation pi = ParseInstallation.getCurrentInstallation();
			if (pi != null) pi.put("user", user.getUserId());
			if (pi != null) pi.saveInBackground();
			
			activity.openFeeds();
		} else {
			activity.showMessageDialog(info.getErrorMessage(), "login_failed");
		}
	}
	
}
