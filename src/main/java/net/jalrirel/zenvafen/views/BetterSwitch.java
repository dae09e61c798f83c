/*
 * A Switch that keeps its own copy of the checked-change listener so that setChecked(checked,
 * true) can change the state without the listener hearing about it. The copy is updated on every
 * setOnCheckedChangeListener call, and the two-argument setChecked detaches it, sets the state,
 * then puts it back.
 */
package net.jalrirel.zenvafen.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

public class BetterSwitch extends Switch {

	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = null;

	public BetterSwitch(Context context) {
		super(context);
	}

	public BetterSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BetterSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BetterSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		super.setOnCheckedChangeListener(listener);
		onCheckedChangeListener = listener;
	}

	/**
	 * The listener is captured first, because setOnCheckedChangeListener(null) also overwrites the
	 * stored field; with resetListener false, the listener stays attached and hears the change as
	 * usual.
	 */
	public void setChecked(boolean checked, boolean resetListener) {
		CompoundButton.OnCheckedChangeListener listener = onCheckedChangeListener;

		if (resetListener) {
			setOnCheckedChangeListener(null);
		}
		super.setChecked(checked);

		// This also runs when resetListener is false, where it simply reattaches the same
		// listener.
		setOnCheckedChangeListener(listener);
	}
}
