package net.jalrirel.zenvafen.fragments;

import android.view.Menu;

import com.zenvafen.model.TicTalk;

/**
 * Implemented by ProfileFeedFragment's target fragment or by its activity. The target fragment is
 * checked first.
 */
public interface FeedActionListener
{
	void onTalkRevealed(ProfileFeedFragment host, TicTalk talk);
	void onTalkOpened(ProfileFeedFragment host, TicTalk talk);

	void onTalkSaved(ProfileFeedFragment host, TicTalk talk);
	void onTalkHidden(ProfileFeedFragment host, TicTalk talk);

	void onTalkReported(ProfileFeedFragment host, TicTalk talk);
	void onTalkDeleted(ProfileFeedFragment host, TicTalk talk);
	void onCreateTalkMenu(ProfileFeedFragment host, Menu menu, TicTalk item);

	boolean onPageRequested(ProfileFeedFragment host, int userId, int page);
	/**
	 * index receives the page number held in the talk's internal tag.
	 */
	boolean onTalkRequested(ProfileFeedFragment host, int userId, int index);
}
