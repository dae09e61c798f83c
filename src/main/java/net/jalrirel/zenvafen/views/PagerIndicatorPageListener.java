/*
 * Keeps PagerIndicator's currentPage in step with the ViewPager's selected page and redraws the
 * indicator. Scroll offsets and scroll state are ignored, so the dot jumps on selection instead of
 * sliding.
 */
package net.jalrirel.zenvafen.views;

import android.support.v4.view.ViewPager;

/**
 * Moves the filled dot to the selected page.
 */
class PagerIndicatorPageListener implements ViewPager.OnPageChangeListener {

	final PagerIndicator indicator;

	PagerIndicatorPageListener(PagerIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

	@Override
	public void onPageSelected(int position) {
		indicator.currentPage = position;
		// invalidate schedules a redraw; without it, the old dot stays until something else
		// redraws the view.
		indicator.invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) { }
}
