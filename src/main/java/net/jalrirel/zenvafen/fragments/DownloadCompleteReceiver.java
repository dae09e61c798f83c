/*
 * Handles the local broadcast sent when a feed item finishes downloading. It marks the item
 * carried in the intent as Downloaded, updates the adapter row and redraws it, then asks the
 * fragment to refresh that talk through its host.
 */
package net.jalrirel.zenvafen.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvafen.model.TalkVisibility;
import com.zenvafen.model.TicTalk;

class DownloadCompleteReceiver extends BroadcastReceiver
{
	final ProfileFeedFragment fragment;

	DownloadCompleteReceiver(ProfileFeedFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Before the fragment has an adapter the broadcast is ignored, and the item is not read.
		if (fragment.feedAdapter != null)
		{
			TicTalk completedItem = (TicTalk) intent.getParcelableExtra("net.jalrirel.zenvafen.receivers.DownloadReceiver.feed_item");
			completedItem.setViewable(TalkVisibility.Downloaded);
			fragment.feedAdapter.updateStatus(completedItem);
			fragment.feedAdapter.notifyDataSetChanged();
			fragment.refreshTalk(completedItem);
		}
	}
}
