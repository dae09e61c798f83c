package net.jalrirel.zenvafen.fragments;

import android.view.Menu;

import com.zenvafen.model.TicTalk;

import net.jalrirel.zenvafen.adapter.TalkFeedListener;

/**
 * Forwards feed row events to the fragment's callback. Each call is skipped when getCallback
 * returns null.
 */
class FeedItemHandler implements TalkFeedListener
{
	final ProfileFeedFragment fragment;

	FeedItemHandler(ProfileFeedFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onCommentsClicked(TicTalk feedItem)
	{
		// A comments tap is forwarded as onTalkSaved.
		if (fragment.getCallback() != null)
			fragment.getCallback().onTalkSaved(fragment, feedItem);
	}

	@Override
	public void onLikeClicked(TicTalk feedItem)
	{
		// A like tap is forwarded as onTalkOpened.
		if (fragment.getCallback() != null)
			fragment.getCallback().onTalkOpened(fragment, feedItem);
	}

	@Override
	public void onUnlikeClicked(TicTalk feedItem)
	{
		// An unlike tap is forwarded as onTalkRevealed.
		if (fragment.getCallback() != null)
			fragment.getCallback().onTalkRevealed(fragment, feedItem);
	}

	@Override
	public void onTalkEnded(TicTalk feedItem)
	{
		// An ended talk is forwarded as onTalkReported.
		if (fragment.getCallback() != null)
			fragment.getCallback().onTalkReported(fragment, feedItem);
	}

	@Override
	public void onTalkAvailable(TicTalk feedItem)
	{
		// An available talk is forwarded as onTalkDeleted.
		if (fragment.getCallback() != null)
			fragment.getCallback().onTalkDeleted(fragment, feedItem);
	}

	@Override
	public void onCreateTalkMenu(Menu menu, TicTalk talk)
	{
		if (fragment.getCallback() != null)
			fragment.getCallback().onCreateTalkMenu(fragment, menu, talk);
	}

	@Override
	public void onStatusClicked(TicTalk talk)
	{
		// A status tap is forwarded as onTalkHidden.
		if (fragment.getCallback() != null)
			fragment.getCallback().onTalkHidden(fragment, talk);
	}
}
