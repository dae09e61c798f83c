/*
 * Handles the unfriend reply and always hides the lock UI first. On success it stores the returned
 * user as the viewed user before refreshing the profile; on failure it shows the server's error.
 */
package net.jalrirel.zenvafen;

import com.zenvafen.UserActionListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

class UnfollowResultCallback
	implements UserActionListener {

	final UnfollowDialogHandler parent;

	UnfollowResultCallback(UnfollowDialogHandler parent) {
		this.parent = parent;
	}
	
	@Override
	public void onUserAction(User updated, ApiResponse info) {
		parent.activity.hideLockUi();
		if(info.isSuccess()) {
			parent.activity.setViewedUser(updated);
			parent.activity.refreshProfile();
		} else {
			parent.activity.showMessageDialog(info.getErrorMessage(), "unfollow_failed");
		}
	}
}
