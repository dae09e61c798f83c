/*
 * Tells the tab fragment at the newly selected pager position that it is shown. Positions whose
 * fragment the adapter has not created yet are skipped, and scroll events are ignored.
 */
package net.jalrirel.zenvafen;

import android.support.v4.view.ViewPager;

class FeedsPageListener
	implements ViewPager.OnPageChangeListener {

	final FeedsActivity activity;
	
	FeedsPageListener(FeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// nothing
	}

	@Override
	public void onPageSelected(int position) {
		if (activity.tabFragments[position] != null)
			activity.tabFragments[position].onShown();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// nothing		
	}

}
