package net.jalrirel.zenvafen;

import android.support.v4.app.Fragment;
import android.support.v4.app.ae;
import android.support.v4.app.w;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.fragments.FeedFragment;

class FeedsPagerAdapter
	extends ae {

	final FeedsActivity activity;
	
	public FeedsPagerAdapter(FeedsActivity activity, w fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment a(int pos) {
		// Only position 0 passes true as the last argument. Each fragment is recorded in
		// tabFragments, which the feed listeners iterate.
		FeedFragment ff = FeedFragment.newInstance(pos, "feeds-" + pos, pos == 0);
		activity.tabFragments[pos] = ff;
		return ff;
	}

	@Override
	public int b() {
		return 3;
	}

	@Override
	public CharSequence c(int position) {
		// Positions outside 0 to 2 get a null title.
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
		default :
			break;
		}
		return title;
	}

}
