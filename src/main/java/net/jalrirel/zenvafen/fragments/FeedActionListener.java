package net.jalrirel.zenvafen.fragments;

import android.view.Menu;

import com.zenvafen.model.TicTalk;

/**
 * Implemented by FeedFragment2's target fragment or by its activity. The target fragment is
 * checked first.
 */
public interface FeedActionListener
{
	void onTalkRevealed(FeedFragment2 host, TicTalk talk);
	void onTalkOpened(FeedFragment2 host, TicTalk talk);

	void onTalkSaved(FeedFragment2 host, TicTalk talk);
	void onTalkHidden(FeedFragment2 host, TicTalk talk);

	void onTalkReported(FeedFragment2 host, TicTalk talk);
	void onTalkDeleted(FeedFragment2 host, TicTalk talk);
	void onCreateTalkMenu(FeedFragment2 host, Menu menu, TicTalk item);

	boolean onPageRequested(FeedFragment2 host, int userId, int page);
	/**
	 * index receives the page number held in the talk's internal tag.
	 */
	boolean onTalkRequested(FeedFragment2 host, int userId, int index);
}
