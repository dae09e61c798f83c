/*
 * Removes one item from a PagedListFragment's adapter, redraws the list, and shows the empty view
 * once nothing is left. removeItem posts it to the fragment's Handler, so it runs later.
 */
package net.jalrirel.zenvafen.fragments;

import android.view.View;

class RemoveItemTask implements Runnable
{
	final PagedListFragment fragment;
	final Object item;

	RemoveItemTask(PagedListFragment f, Object item)
	{
		this.fragment = f;
		this.item = item;
	}

	@Override
	public void run()
	{
		fragment.adapter.remove(item);
		fragment.adapter.notifyDataSetChanged();
		if (fragment.emptyView != null)
			fragment.emptyView.setVisibility(fragment.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}
}
