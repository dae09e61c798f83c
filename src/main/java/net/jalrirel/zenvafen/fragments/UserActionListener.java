package net.jalrirel.zenvafen.fragments;

import com.zenvafen.model.User;

/**
 * Callbacks for actions on user rows shown by a UserListFragment.
 */
public interface UserActionListener
{
	void onUserFollowChanged(UserListFragment host, User user, boolean followed);
	void onUserClicked(UserListFragment host, User user);
	boolean onUserLongClicked(UserListFragment host, User user);
	/**
	 * LikesFragment returns true after it starts loading the requested page.
	 */
	boolean onLikeRequested(UserListFragment host, int page);
}
