/*
 * A RelativeLayout that measures itself as a square sized from the height it is offered.
 */
package net.jalrirel.zenvafen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
	public SquareRelativeLayout(Context context) {
		super(context);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is passed for both sides, so an EXACTLY 400 wide, EXACTLY 300 high offer
		// measures 300 by 300.
		super.onMeasure(heightMeasureSpec, heightMeasureSpec);
	}
}
