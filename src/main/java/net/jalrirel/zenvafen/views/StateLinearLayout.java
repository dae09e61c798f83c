/*
 * A LinearLayout whose setEnabled also enables or disables each of its direct children, so the
 * whole row changes state together.
 */
package net.jalrirel.zenvafen.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class StateLinearLayout extends LinearLayout {
	public StateLinearLayout(Context context) {
		super(context);
	}

	public StateLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StateLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public StateLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		// Only direct children are changed; deeper views change only if a child passes the call on
		// itself.
		for (int i = 0; i < getChildCount(); ++i) {
			View child = getChildAt(i);
			child.setEnabled(enabled);
		}
	}
}
