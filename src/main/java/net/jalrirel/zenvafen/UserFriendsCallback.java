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
		// Reverses in place, so the caller's list is reordered too. info is ignored, even on
		// failure.
		Collections.reverse(items);
		fragment.appendPage(items, page);
	}
	
}
