package net.jalrirel.zenvafen;

import android.support.v4.view.ViewPager;
import android.view.View;

import net.appwe.zenvafen.R;

class HowItWorksPageListener
	implements ViewPager.OnPageChangeListener {

	final HowItWorksActivity activity;
	
	HowItWorksPageListener(HowItWorksActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Start button and logo are visible only while position is 6; any other value hides both.
		activity.startButton.setVisibility(position == 6 ? View.VISIBLE : View.GONE);
		activity.findViewById(R.id.logo_how).setVisibility(position == 6 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPageSelected(int arg0) { }

	@Override
	public void onPageScrollStateChanged(int arg0) { }

}
