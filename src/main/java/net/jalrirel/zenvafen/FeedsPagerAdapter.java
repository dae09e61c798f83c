/*
 * Builds the three feed tabs for the view pager and records each created fragment in the
 * activity's tabFragments slots. The feed callbacks walk those slots to update every tab.
 */
package net.jalrirel.zenvafen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.fragments.FeedFragment;

class FeedsPagerAdapter
	extends FragmentPagerAdapter {

	final FeedsActivity activity;
	
	public FeedsPagerAdapter(FeedsActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int pos) {
		// The tag is "feeds-" plus the position, e.g. "feeds-1" for the second tab; only position
		// 0 passes true.
		FeedFragment ff = FeedFragment.newInstance(pos, "feeds-" + pos, pos == 0);
		activity.tabFragments[pos] = ff;
		return ff;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title = null;
		switch (position) {
		case 0 :
			title = activity.getString(R.string.tab_feeds);
			break;
		case 1 :
			title = activity.getString(R.string.tab_received);
			break;
		case 2 :
			title = activity.getString(R.string.tab_sent);
			break;
		// Positions outside 0 to 2 fall through and get a null title.
		default :
			break;
		}
		return title;
	}

}
