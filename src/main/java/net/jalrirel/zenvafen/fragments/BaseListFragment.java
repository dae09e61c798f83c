/*
 * Base for paged list screens: wraps the subclass's content view in a SwipeRefreshLayout, finds
 * its RecyclerView (android.R.id.list) and optional empty view (android.R.id.empty), and attaches
 * the layout manager and adapter the subclass supplies. Pages are requested through loadPage,
 * either by a pull-to-refresh or by PagingScrollListener when scrolling nears the end, and results
 * come back through onItemsLoaded. The page, loading and endReached fields are shared with that
 * listener and decide whether another request may start.
 */
package net.jalrirel.zenvafen.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.adapter.ItemAdapter;

public abstract class BaseListFragment<T> extends DialogFragment
		implements SwipeRefreshLayout.OnRefreshListener {
	SwipeRefreshLayout swipeRefresh;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	protected View emptyView;
	protected ItemAdapter<T> adapter;
	/**
	 * Index of the next page to request; starts at 0 and goes up by one for each delivered page.
	 */
	int page = 0;
	boolean loading = false;
	boolean endReached = false;
	/**
	 * Set by onRefresh so the next delivered page replaces the adapter contents instead of being
	 * appended.
	 */
	private boolean reset = false;

	private RecyclerView.OnScrollListener scrollListener = new PagingScrollListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		swipeRefresh = new SwipeRefreshLayout(getActivity());
		swipeRefresh.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		TypedValue typed_value = new TypedValue();
		// Tints the refresh spinner with the theme's colorPrimary, whose resolved color ends up in
		// data.
		getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typed_value, true);
		swipeRefresh.setColorSchemeColors(typed_value.data);
		swipeRefresh.setOnRefreshListener(this);
		View contentView = createContentView(inflater, container, savedInstanceState);
		swipeRefresh.addView(contentView);
		// The content layout must contain a RecyclerView with id android.R.id.list, or this lookup
		// and the next line fail.
		recyclerView = (RecyclerView) contentView.findViewById(android.R.id.list);
		recyclerView.setLayoutManager(layoutManager = createLayoutManager());
		recyclerView.addOnScrollListener(scrollListener);
		emptyView = contentView.findViewById(android.R.id.empty);
		adapter = createAdapter();
		recyclerView.setAdapter(adapter);
		return swipeRefresh;
	}

	protected RecyclerView.LayoutManager createLayoutManager() {
		return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
	}

	protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/**
	 * The return value becomes the loading flag and the spinner state, so returning true blocks
	 * further scroll-triggered requests until onItemsLoaded clears it.
	 */
	protected abstract boolean loadPage(int page);

	protected abstract ItemAdapter<T> createAdapter();

	@Override
	public void onRefresh() {
		// Restarts at page 0 and clears endReached so scrolling can page again; old rows stay
		// visible until the first page arrives and the reset flag clears them.
		page = 0;
		reset = true;
		endReached = false;
		loading = loadPage(page);
		swipeRefresh.setRefreshing(loading);
	}

	public void setRefreshEnabled(boolean enabled) {
		swipeRefresh.setEnabled(enabled);
	}

	public void removeItem(T item) {
		adapter.remove(item);
		adapter.notifyDataSetChanged();
		// The empty view is shown only when no rows remain.
		if (emptyView != null)
			emptyView.setVisibility((adapter.getItemCount()) == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * On a refresh, clears the old rows first, then appends, advances page and treats an empty
	 * page as the end. Example: after pages 0 and 1 arrive, page is 2; an empty page 2 sets
	 * endReached and stops scroll loading until the next refresh.
	 */
	public void onItemsLoaded(ArrayList<T> page, int pageIndex) {
		if (reset) {
			adapter.clear();
			reset = false;
		}
		adapter.addAll(page);
		adapter.notifyDataSetChanged();
		this.page++;
		endReached = page.size() == 0;
		loading = false;
		swipeRefresh.setRefreshing(false);
		if (emptyView != null)
			emptyView.setVisibility((adapter.getItemCount()) == 0 ? View.VISIBLE : View.GONE);
	}
}
