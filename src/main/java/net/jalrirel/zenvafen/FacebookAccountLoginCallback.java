/*
 * Handles a Facebook login reply and always hides the lock UI first. On success it tags the
 * current Parse installation with the user id, saves it in the background and opens the feeds. On
 * failure it starts Facebook sign-up with the stored facebookUser and request code 1.
 */
package net.jalrirel.zenvafen;

import com.parse.ParseInstallation;
import com.zenvafen.LogInListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

class FacebookAccountLoginCallback
	implements LogInListener {

	final LoginActivity activity;
	
	FacebookAccountLoginCallback(LoginActivity activity) {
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
			SignUpActivity.startFacebookSignUp(activity, activity.facebookUser, 1);
		}
	}
	
}
