/*
 * An ImageView that draws a color over its image while it is pressed or selected, and removes it
 * otherwise, rechecking on every drawable state change.
 */
package net.jalrirel.zenvafen.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HoverImageView extends ImageView {

	/**
	 * SRC_ATOP limits the color to the image's own drawn pixels, so transparent areas stay
	 * transparent; one filter instance is reused on every press.
	 */
	private ColorFilter pressedColorFilter = new PorterDuffColorFilter(0x20000000, PorterDuff.Mode.SRC_ATOP);

	public HoverImageView(Context context) {
		super(context);
	}

	public HoverImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public HoverImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		// Runs after super so isPressed and isSelected already hold the new state;
		// clearColorFilter also removes any filter set from elsewhere.
		if (isPressed() || isSelected()) {
			setColorFilter(pressedColorFilter);
		} else {
			clearColorFilter();
		}
	}
}
