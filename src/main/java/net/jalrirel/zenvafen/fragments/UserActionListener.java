package net.jalrirel.zenvafen.fragments;

import com.zenvafen.model.User;

/**
 * Callbacks for actions on user rows shown by a UserListFragment.
 */
public interface UserActionListener
{
	/**
	 * MultiSelectUserFragment reports a row's check mark changing through this.
	 */
	void onUserCheckedChanged(UserListFragment host, User user, boolean followed);
	void onUserClicked(UserListFragment host, User user);
	/**
	 * MultiSelectUserFragment asks through this whether a loaded user is to be shown checked.
	 */
	boolean isUserChecked(UserListFragment host, User user);
	/**
	 * LikesFragment returns true after it starts loading the requested page.
	 */
	boolean onPageRequested(UserListFragment host, int page);
}
