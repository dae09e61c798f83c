package net.jalrirel.zenvafen.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import net.appwe.zenvafen.R;

/**
 * A list with swipe-to-refresh and infinite scroll. pageIndex is the next page to request. loading
 * blocks duplicate requests, and endReached stops them after an empty page.
 */
public abstract class PagedListFragment<T> extends android.support.v4.app.DialogFragment implements SwipeRefreshLayout.OnRefreshListener,
		AbsListView.OnScrollListener
{
	private int pageIndex = 0;
	private boolean loading = false;
	private boolean endReached= false;
	private boolean refreshing = false;

	SwipeRefreshLayout refreshLayout;
	protected ListView listView;
	protected ArrayAdapter<T> adapter;
	protected View emptyView;
	/**
	 * Bound to the looper of the thread that constructed the fragment.
	 */
	private Handler handler = new Handler();

	protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
	protected abstract boolean loadPage(int page);
	protected abstract ArrayAdapter<T> createAdapter();

	public PagedListFragment()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The new view gets a new, empty adapter, so paging starts again from page 0.
		pageIndex = 0;
		loading = endReached = false;
		refreshLayout = new SwipeRefreshLayout(getActivity());
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		refreshLayout.setLayoutParams(lp);
		refreshLayout.setColorSchemeResources(R.color.appColor);
		refreshLayout.setOnRefreshListener(this);
		View content = createView(inflater, container, savedInstanceState);
		refreshLayout.addView(content);
		listView = (ListView) content.findViewById(android.R.id.list);
		listView.setOnScrollListener(this);
		emptyView = content.findViewById(android.R.id.empty);
		adapter = createAdapter();
		listView.setAdapter(adapter);
		return refreshLayout;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		int top;
		if (listView.getChildCount() == 0)
			top = 0;
		else
			top = listView.getChildAt(0).getTop();
		// Swipe refresh is enabled only when the first row is at the very top, so pulling down
		// inside the list scrolls instead of refreshing.
		refreshLayout.setEnabled(firstVisibleItem == 0 && top >= 0);
		// Prefetches once the view is within 5 rows of the end. For example, total 20, first 12,
		// visible 4 gives 16 > 15, which loads.
		if ((!endReached && !loading) && firstVisibleItem + visibleItemCount > totalItemCount - 5)
		{
			loading = loadPage(pageIndex);
			refreshLayout.setRefreshing(loading);
		}
 	}

	@Override
	public void onRefresh()
	{
		pageIndex = 0;
		// The flag makes the next appendPage clear the old rows before adding page 0.
		refreshing = true;
		endReached = false;
		loading = loadPage(pageIndex);
		refreshLayout.setRefreshing(loading);
	}

	/**
	 * Requests the next page now, without waiting for a scroll; for hosts that know more data is
	 * waiting.
	 */
	public void loadNextPage()
	{
		loading = loadPage(pageIndex);
		refreshLayout.setRefreshing(loading);
	}

	/**
	 * Empties the list and loads it again from page 0, e.g. after the host's query changed. When
	 * the host starts no load, an empty page shows the empty state.
	 */
	public void clear()
	{
		adapter.clear();
		adapter.notifyDataSetChanged();
		onRefresh();
		if (!loading)
			addItems(new ArrayList<T>());
	}

	public void addItem(T item)
	{
		ArrayList<T> array = new ArrayList<T>();
		array.add(item);
		boolean wasLoading = loading;
		appendPage(array, pageIndex);
		// Undoes appendPage's increment and loading reset, so locally added items do not move the
		// next page to request nor end a load in flight.
		pageIndex--;
		loading = wasLoading;
	}

	public void addItems(ArrayList<T> items)
	{
		boolean wasLoading = loading;
		appendPage(items, pageIndex);
		pageIndex--;
		loading = wasLoading;
	}

	public void appendPage(ArrayList<T> data, int page)
	{
		// A page other than the one awaited, e.g. one asked for before a refresh, is dropped.
		if (adapter != null && page == pageIndex)
		{
			if (refreshing)
			{
				adapter.clear();
				refreshing = false;
			}
			adapter.addAll(data);
			adapter.notifyDataSetChanged();
			pageIndex++;
			// An empty page, including an empty addItems call, stops further scroll loads until a
			// refresh or resetEndReached.
			endReached = data.size() == 0;
			loading = false;
			refreshLayout.setRefreshing(false);
			if (emptyView != null)
				emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		}
	}

	public void resetEndReached()
	{
		this.endReached = false;
	}

	public void removeItem(T item)
	{
		// Posted, so the removal runs on the handler's thread after the current work finishes.
		handler.post(new RemoveItemTask(this, item));
	}

	public int getPage()
	{
		return pageIndex;
	}

	public T getItem(int position)
	{
		return adapter.getItem(position);
	}
}
