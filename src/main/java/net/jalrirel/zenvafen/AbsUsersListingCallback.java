/*
 * Passes each page of users loaded for a listing straight into the list fragment. The response
 * status is ignored, so a failed load still appends whatever list arrives.
 */
package net.jalrirel.zenvafen;

import com.zenvafen.UserListListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

import net.jalrirel.zenvafen.fragments.UserListFragment;

import java.util.ArrayList;

class AbsUsersListingCallback 
	implements UserListListener {
	
	final AbsUsersListingActivity activity;
	final UserListFragment fragment;
	
	AbsUsersListingCallback(AbsUsersListingActivity activity, UserListFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}
	
	@Override
	public void onUsersLoaded(ArrayList<User> items, int page, ApiResponse info) {
		fragment.appendPage(items, page);
	}
}
