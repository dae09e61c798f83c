/*
 * Adapts the feed adapter's item listener to the ProfileFeedFragment's FeedActionListener. Each
 * event is forwarded with the fragment added as the first argument. The callback is looked up on
 * every event, so a host attached later still receives events. When neither the target fragment
 * nor the activity implements the interface, the event is dropped rather than failing.
 */
package net.jalrirel.zenvafen.fragments;

import android.view.Menu;

import com.zenvafen.model.TicTalk;

import net.jalrirel.zenvafen.adapter.TalkFeedListener;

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
		if (fragment.getCallback() != null)
			fragment.getCallback().onCommentsClicked(fragment, feedItem);
	}

	@Override
	public void onLikeClicked(TicTalk feedItem)
	{
		if (fragment.getCallback() != null)
			fragment.getCallback().onLikeClicked(fragment, feedItem);
	}

	@Override
	public void onUnlikeClicked(TicTalk feedItem)
	{
		if (fragment.getCallback() != null)
			fragment.getCallback().onUnlikeClicked(fragment, feedItem);
	}

	@Override
	public void onTalkEnded(TicTalk feedItem)
	{
		if (fragment.getCallback() != null)
			fragment.getCallback().onTalkEnded(fragment, feedItem);
	}

	@Override
	public void onTalkAvailable(TicTalk feedItem)
	{
		if (fragment.getCallback() != null)
			fragment.getCallback().onTalkAvailable(fragment, feedItem);
	}

	/**
	 * With no host, the menu keeps only what the adapter put in it.
	 */
	@Override
	public void onCreateTalkMenu(Menu menu, TicTalk talk)
	{
		if (fragment.getCallback() != null)
			fragment.getCallback().onCreateTalkMenu(fragment, menu, talk);
	}

	@Override
	public void onStatusClicked(TicTalk talk)
	{
		if (fragment.getCallback() != null)
			fragment.getCallback().onStatusClicked(fragment, talk);
	}
}
