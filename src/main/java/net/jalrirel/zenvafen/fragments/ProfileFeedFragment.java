/*
 * Shows one feed of talks in a recycler list, loading pages and refreshing single talks through a
 * FeedActionListener host. That host is the target fragment or, failing that, the activity.
 * FeedItemHandler forwards item actions to the same host. While resumed, the fragment listens for
 * download broadcasts through DownloadCompleteReceiver. On each resume it also marks as Downloaded
 * any revealed talk whose download finished while it was paused. onItemsLoaded tags each talk with
 * its page, and refreshTalk sends that tag to the host.
 */
package net.jalrirel.zenvafen.fragments;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenvafen.download.DownloadStorage;
import com.zenvafen.model.TalkVisibility;
import com.zenvafen.model.TicTalk;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.adapter.ItemAdapter;
import net.jalrirel.zenvafen.adapter.TalkFeedAdapter;
import net.jalrirel.zenvafen.adapter.TalkFeedListener;
import net.jalrirel.zenvafen.receivers.DownloadReceiver;

public class ProfileFeedFragment extends BaseListFragment<TicTalk> implements AdapterView.OnItemClickListener
{
	/**
	 * Shares this fragment with the receiver, which reads feedAdapter and calls refreshTalk.
	 */
	private BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);
	private int feedId;
	/**
	 * Defaults to true, and newInstance without the flag passes true too; it is given to the
	 * adapter when created.
	 */
	private boolean socialEnabled = true;
	private String cacheTag = null;

	/**
	 * Package-visible so DownloadCompleteReceiver can update rows; null until createAdapter runs.
	 */
	TalkFeedAdapter feedAdapter;
	private TalkFeedListener itemListener = new FeedItemHandler(this);

	public static ProfileFeedFragment newInstance(int feedId, String cacheTag)
	{
		return newInstance(feedId, cacheTag, true);
	}

	public static ProfileFeedFragment newInstance(int feedId, String cacheTag, boolean socialEnabled)
	{
		ProfileFeedFragment fragment = new ProfileFeedFragment();
		Bundle args = new Bundle();
		args.putInt("id", feedId);
		args.putBoolean("social_enabled", socialEnabled);
		args.putString("cache_tag", cacheTag);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Without arguments, feedId stays 0 and the social flag keeps its default.
		if (args != null)
		{
			feedId = args.getInt("id");
			socialEnabled = args.getBoolean("social_enabled");
			cacheTag = args.getString("cache_tag");
		}
	}

	@Override
	public void onPause()
	{
		// The adapter is detached here and attached again in onResume, so both calls pair up with
		// the visible period.
		if (feedAdapter != null)
			feedAdapter.detach();
		super.onPause();
		try
		{
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadReceiver);
		}
		catch (IllegalArgumentException e)
		{

		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Registered on each resume and removed on each pause, so broadcasts sent while paused are
		// missed. The loop below makes up for them using the download store.
		DownloadReceiver.registerFeedReceiver(getActivity(), downloadReceiver);
		if (feedAdapter != null)
		{
			feedAdapter.attach();
			for (int i = 0; i < feedAdapter.getItemCount(); ++i)
			{
				TicTalk talk = feedAdapter.getItem(i);
				// Only Revealed talks are upgraded; talks in any other state are left as they are.
				if (talk.getViewable() == TalkVisibility.Revealed && DownloadStorage.getInstance().isDownloaded(talk))
				{
					talk.setViewable(TalkVisibility.Downloaded);
				}
			}
			feedAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.frg_feeds_recycler, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		recyclerView.setOnCreateContextMenuListener(this);
		// Only a fresh view starts a load here; with saved state, onRefresh is not called.
		if (savedInstanceState == null)
			onRefresh();
	}

	@Override
	protected ItemAdapter<TicTalk> createAdapter()
	{
		// Also kept as the typed TalkFeedAdapter so that feed-specific methods can be called on
		// it.
		feedAdapter = new TalkFeedAdapter(getActivity(), itemListener, new ArrayList<TicTalk>(), socialEnabled);
		return feedAdapter;
	}

	public void updateTalk(TicTalk talk, int likes, boolean isLiked)
	{
		// Needs the adapter to exist, unlike updateTalks, which checks for it.
		feedAdapter.updateLikes(talk, likes, isLiked);
		feedAdapter.notifyDataSetChanged();
	}

	@Override
	protected boolean loadPage(int page)
	{
		// A host implementing FeedActionListener is required, since the result of getCallback is
		// used without a null check.
		return getCallback().onPageRequested(this, feedId, page);
	}

	public void refreshTalk(TicTalk talk)
	{
		// The internal tag holds the page the talk was loaded from, so a talk from page 2 gives
		// index 2.
		int listIndex = talk.getInternalTag();
		getCallback().onTalkRefreshRequested(this, feedId, listIndex);
	}

	/**
	 * Merges the talks into the existing rows; before the adapter exists the call does nothing.
	 */
	public void updateTalks(ArrayList<TicTalk> talks, int page)
	{
		if (feedAdapter != null)
		{
			feedAdapter.updateTalks(talks);
			feedAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemsLoaded(ArrayList<TicTalk> items, int page)
	{
		// remember which page each talk came from
		for (TicTalk talk : items)
			talk.setInternalTag(page);
		// Tags are set before the parent receives the items, so every stored talk already carries
		// its page.
		super.onItemsLoaded(items, page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

	}

	public FeedActionListener getCallback()
	{
		// The host is resolved on each call, so a target set later takes effect; the result is
		// null when neither the target nor the activity implements the interface.
		if (getTargetFragment() instanceof FeedActionListener)
			return (FeedActionListener) getTargetFragment();
		else if (getActivity() instanceof FeedActionListener)
			return (FeedActionListener) getActivity();
		return null;
	}
}
