/*
 * Callbacks that a ProfileFeedFragment's host receives for actions on feed items and for loading
 * data. Every method passes the fragment itself, so one host can serve several feeds.
 */
package net.jalrirel.zenvafen.fragments;

import android.view.Menu;

import com.zenvafen.model.TicTalk;

/**
 * Implemented by ProfileFeedFragment's target fragment or by its activity. The target fragment is
 * checked first.
 */
public interface FeedActionListener
{
	void onUnlikeClicked(ProfileFeedFragment host, TicTalk talk);
	void onLikeClicked(ProfileFeedFragment host, TicTalk talk);

	void onCommentsClicked(ProfileFeedFragment host, TicTalk talk);
	void onStatusClicked(ProfileFeedFragment host, TicTalk talk);

	void onTalkEnded(ProfileFeedFragment host, TicTalk talk);
	void onTalkAvailable(ProfileFeedFragment host, TicTalk talk);
	void onCreateTalkMenu(ProfileFeedFragment host, Menu menu, TicTalk item);

	/**
	 * ProfileFeedFragment.loadPage returns this value unchanged.
	 */
	boolean onPageRequested(ProfileFeedFragment host, int feedId, int page);
	/**
	 * refreshTalk fills index with the talk's internal tag, which onItemsLoaded sets to the page
	 * the talk came from, so index holds a page number.
	 */
	boolean onTalkRefreshRequested(ProfileFeedFragment host, int feedId, int index);
}
