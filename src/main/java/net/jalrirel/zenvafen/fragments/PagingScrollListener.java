package net.jalrirel.zenvafen.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Requests further pages for BaseListFragment. Pull-to-refresh is enabled only while the list is
 * scrolled to its top.
 */
class PagingScrollListener extends RecyclerView.OnScrollListener {
	final BaseListFragment fragment;

	PagingScrollListener(BaseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		// A negative top on the first child means the list is scrolled past its top. An empty list
		// counts as being at the top.
		int topRowVerticalPosition =
				(recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
		fragment.swipeRefresh.setEnabled(topRowVerticalPosition >= 0);

		int visibleItemCount = fragment.layoutManager.getChildCount();
		int totalItemCount = fragment.layoutManager.getItemCount();
		int firstVisibleItem = 0;
		if (fragment.layoutManager instanceof LinearLayoutManager) {
			firstVisibleItem = ((LinearLayoutManager) fragment.layoutManager).findFirstVisibleItemPosition();
		} else if (fragment.layoutManager instanceof StaggeredGridLayoutManager) {
			// Staggered grids never start paging here.
			return;
		}

		// load the next page once the end of the list is within five items
		if (!fragment.endReached && !fragment.loading && visibleItemCount + firstVisibleItem >= totalItemCount - 5) {
			// Example: with 40 items, a load starts once visibleItemCount + firstVisibleItem reaches
			// 35. The loading flag blocks repeat requests until the page arrives.
			fragment.loading = fragment.loadPage(fragment.page);
			fragment.swipeRefresh.setRefreshing(fragment.loading);
		}
	}
}
