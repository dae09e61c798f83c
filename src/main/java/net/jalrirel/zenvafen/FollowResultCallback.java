/*
 * Handles the friend-request reply and always hides the lock UI first. It then shows either the
 * request-sent message or the server's error, each under its own dialog tag; the user and isFriend
 * arguments are not read.
 */
package net.jalrirel.zenvafen;

import com.zenvafen.FriendStatusListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

import net.appwe.zenvafen.R;

class FollowResultCallback
	implements FriendStatusListener {

	final FeedsFollowDialogListener parent;

	FollowResultCallback(FeedsFollowDialogListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onFriendAdded(User user, boolean isFriend, ApiResponse info) {
		parent.activity.hideLockUi();
		if (info.isSuccess()) {
			parent.activity.showMessageDialog(R.string.request_sent, "dlg_request_sent");
		} else {
			parent.activity.showMessageDialog(info.getErrorMessage(), "dlg_request_not_sent");
		}
	}
}
