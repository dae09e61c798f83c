package net.jalrirel.zenvafen;

import com.zenvafen.UserListListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

import net.jalrirel.zenvafen.fragments.UserListFragment;

import java.util.ArrayList;
import java.util.Collections;

class UserFriendsCallback
	implements UserListListener {

	final UserFriendsActivity activity;
	final UserListFragment fragment;
	
	UserFriendsCallback(UserFriendsActivity activity, UserListFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}
	
	@Override
	public void onUsersLoaded(ArrayList<User> items, int page, ApiResponse info) {
		// Reverses in place, so the caller's list is reordered too. A failure adds the empty page
		// and shows the error.
		Collections.reverse(items);
		fragment.appendPage(items, page);
		if (!info.isSuccess()) activity.showMessageDialog(info.getErrorMessage(), "users_load_failed");
	}
	
}
