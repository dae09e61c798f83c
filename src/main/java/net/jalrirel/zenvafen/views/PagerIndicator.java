/*
 * Draws one dot per page in a row: a filled circle for currentPage and an outlined circle for
 * every other page. setPager reads the page count and current item from a ViewPager, registers
 * pageListener on it and requests a new layout. The measured size follows from pageCount,
 * dotRadius and dotSpacing, and onDraw places the dots with the same numbers. currentPage is also
 * saved and restored with the view state.
 */
package net.jalrirel.zenvafen.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import net.jalrirel.zenvafen.Styleable;

public class PagerIndicator extends View {

	/**
	 * These values stay in use until setPager or the XML attributes replace them; the sizes are in
	 * pixels.
	 */
	private int pageCount = 3;
	private float dotRadius = 30;
	private float dotSpacing = 10;
	/**
	 * Package-private rather than private.
	 */
	int currentPage = 0;

	private ViewPager.OnPageChangeListener pageListener = new PagerIndicatorPageListener(this);

	private Paint selectedPaint;
	private Paint strokePaint;

	public PagerIndicator(Context context) {
		super(context);
		applyAttributes(null);
	}

	public PagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	public PagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyAttributes(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PagerIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		applyAttributes(attrs);
	}

	/**
	 * The color defaults to the literal below when no dotColor attribute is given; both paints
	 * share the one color.
	 */
	private void applyAttributes(AttributeSet attrs) {
		int color = 0xFFFFFFFF;
		if (attrs != null) {
			Resources.Theme theme = getContext().getTheme();

			TypedArray ta = theme.obtainStyledAttributes(attrs, Styleable.PagerIndicator, 0, 0);

			int attrsCount = ta.getIndexCount();

			for (int i = 0; i < attrsCount; ++i) {
				int attr = ta.getIndex(i);

				switch (attr) {
					case Styleable.PagerIndicator_dotColor:
						color = ta.getColor(attr, color);
						break;

					case Styleable.PagerIndicator_dotRadius:
						// The fallback only applies when the attribute is present but cannot be
						// read as a dimension.
						dotRadius = ta.getDimension(attr, 10.0f);
						break;

					case Styleable.PagerIndicator_dotSpacing:
						dotSpacing = ta.getDimension(attr, 5.0f);
						break;
				}
			}

			ta.recycle();
		}

		selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedPaint.setColor(color);

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setColor(color);
		strokePaint.setStyle(Paint.Style.STROKE);

		// This makes sure onDraw is called for this view.
		setWillNotDraw(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For example, 3 pages with radius 30 and spacing 10 give a width of 180 + 20 = 200 and a
		// height of 60; resolveSizeAndState then caps or replaces these to match the parent's
		// spec.
		float width = (2 * dotRadius * pageCount) + (dotSpacing * (pageCount - 1));
		float height = 2 * dotRadius;

		setMeasuredDimension(resolveSizeAndState((int) width, widthMeasureSpec, 0), resolveSizeAndState((int) height, heightMeasureSpec, 0));
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();

		bundle.putParcelable("parent_state", super.onSaveInstanceState());
		bundle.putInt("page", currentPage);

		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast assumes the state is the Bundle built in onSaveInstanceState.
		Bundle bundle = (Bundle) state;
		currentPage = bundle.getInt("page");
		super.onRestoreInstanceState(bundle.getParcelable("parent_state"));
	}

	/**
	 * The pager must already have an adapter; the count is read only once, so later adapter
	 * changes are not picked up here. requestLayout is needed because the width depends on
	 * pageCount.
	 */
	public void setPager(ViewPager pager) {
		pageCount = pager.getAdapter().getCount();
		currentPage = pager.getCurrentItem();

		pager.addOnPageChangeListener(pageListener);

		requestLayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (int i = 0; i < pageCount; ++i) {
			float spacing = i == 0 ? 0 : dotSpacing;
			// With radius 30 and spacing 10, the centers fall at 30, 100 and 170, so the last dot
			// ends at 200, the measured width; y = dotRadius centers the dots in the 2r height.
			float offsetCenter = i * (spacing + 2 * dotRadius) + dotRadius;
			canvas.drawCircle(offsetCenter, dotRadius, dotRadius, (i == currentPage ? selectedPaint : strokePaint));
		}
	}
}
