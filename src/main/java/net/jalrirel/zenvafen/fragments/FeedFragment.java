/*
 * Shows one paged feed of talks, identified by an id, and sends every page load, refresh and row
 * action to a host found through getHostListener(). Each talk is tagged with its page number as it
 * arrives, so it can later ask the host to reload that page. While the fragment is resumed, the
 * adapter runs its updates and a download receiver is registered. Talks that are already stored
 * locally are switched from Revealed to Downloaded. The adapter made in createAdapter is also kept
 * as feedAdapter for the receiver and for item updates.
 */
package net.jalrirel.zenvafen.fragments;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zenvafen.download.DownloadStorage;
import com.zenvafen.model.TalkVisibility;
import com.zenvafen.model.TicTalk;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.adapter.FeedAdapter;
import net.jalrirel.zenvafen.adapter.TicTalkActionListener;
import net.jalrirel.zenvafen.receivers.DownloadReceiver;

public class FeedFragment extends PagedListFragment<TicTalk> implements AdapterView.OnItemClickListener {

    /**
     * The feed id from the arguments. It is passed to the host with each page and refresh request
     * so the host knows which feed is meant.
     */
    private int id;
    private BroadcastReceiver receiver = new FeedDownloadReceiver(this);
    private boolean socialEnabled = true;
    private String cacheTag = null;
    /**
     * Turns the adapter's row actions into FeedFragmentListener calls on the host.
     */
    private TicTalkActionListener adapterListener = new FeedItemListener(this);

    /**
     * Set in createAdapter. onPause and onResume use it without a null check, so the adapter must
     * exist by then.
     */
    FeedAdapter feedAdapter;

    public static FeedFragment newInstance(int id, String cacheTag, boolean socialEnabled) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putBoolean("social_enabled", socialEnabled);
        args.putString("cache_tag", cacheTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        id = args.getInt("id");
        socialEnabled = args.getBoolean("social_enabled");
        cacheTag = args.getString("cache_tag");
    }

    public int getFeedId() {
        return id;
    }

    @Override
    public void onPause() {
        feedAdapter.stopUpdates();
        super.onPause();
        // Any IllegalArgumentException from unregistering is swallowed, so pausing does not fail
        // here.
        try {
            LocalBroadcastManager.
                    getInstance(getActivity()).unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // Do nothing
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        feedAdapter.startUpdates();
        // The receiver is registered on each resume and removed on each pause, so finished
        // downloads update the list only while the fragment is in front.
        DownloadReceiver.registerFeedReceiver(getActivity(), receiver);

        // Items already stored locally are shown as downloaded
        for (int i = 0; i < feedAdapter.getCount(); i++) {
            TicTalk talk = (TicTalk) feedAdapter.getItem(i);
            // Only Revealed talks are checked. A Revealed talk found in DownloadStorage becomes
            // Downloaded, and talks in any other state keep their state.
            if (talk.getViewable() == TalkVisibility.Revealed &&
                    DownloadStorage.getInstance().isDownloaded(talk)) {
                talk.setViewable(TalkVisibility.Downloaded);
            }
        }
        feedAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_feeds, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setOnCreateContextMenuListener(this);
    }

    @Override
    protected ArrayAdapter<TicTalk> createAdapter() {
        // The adapter starts empty; rows come from the pages appended later.
        feedAdapter = new FeedAdapter(getActivity(), adapterListener, new ArrayList<>(), socialEnabled);
        return feedAdapter;
    }

    /**
     * Called when this feed's tab becomes the selected page. Nothing needs doing: loading is
     * driven by scrolling and refresh.
     */
    public void onShown() {
    }

    /**
     * Replaces the talk at the given adapter position; the animate flag goes to the adapter
     * unchanged.
     */
    public void updateItem(TicTalk talk, int index, boolean animate) {
        feedAdapter.updateTalk(talk, index, animate);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected boolean loadPage(int pageNo) {
        // Returns what the host reports. Unlike the context-menu path, this call has no null
        // check, so a FeedFragmentListener host must be present whenever pages load.
        return getHostListener().onPageRequested(this, id, pageNo);
    }

    public void refreshTalk(TicTalk talk) {
        // The internal tag holds the page number set in appendPage. A talk that came from page 2
        // therefore asks the host to reload page 2 of this feed.
        int index = talk.getInternalTag();
        getHostListener().onTalkRefreshRequested(this, id, index);
    }

    public void updateTalks(ArrayList<TicTalk> items, int index) {
        // Does nothing before createAdapter has run.
        if (feedAdapter != null) {
            feedAdapter.updateTalks(items);
            feedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void appendPage(ArrayList<TicTalk> items, int pageNo) {
        // remember which page each talk came from, for refreshTalk
        for (TicTalk talk : items)
            talk.setInternalTag(pageNo);
        // Tags are set before the base class adds the items, so every row already carries its page
        // when it is shown.
        super.appendPage(items, pageNo);
    }

    public FeedFragmentListener getHostListener() {
        // Looks at the target fragment first, then the activity, and returns null when neither
        // implements FeedFragmentListener.
        return (getTargetFragment() instanceof FeedFragmentListener) ? (FeedFragmentListener) getTargetFragment() :
                (getActivity() instanceof FeedFragmentListener) ? (FeedFragmentListener) getActivity() : null;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The host builds the whole context menu; with no host, the menu stays empty.
        if (getHostListener() != null) {
            getHostListener().onCreateItemMenu(this, menu, v, menuInfo);
        }
    }

}
