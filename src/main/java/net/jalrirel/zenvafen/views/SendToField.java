/*
 * A FrameLayout that inflates a row holding a label, an icon and a value text. The XML attributes
 * set the label, the icon and the value. When no value attribute is given, the value view is
 * hidden. setValue replaces the value text afterwards.
 */
package net.jalrirel.zenvafen.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.Styleable;

public class SendToField extends FrameLayout {

	private TextView valueView;

	public SendToField(Context context) {
		super(context);
		applyAttributes(null);
	}

	public SendToField(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	public SendToField(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyAttributes(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SendToField(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		applyAttributes(attrs);

	}

	private void applyAttributes(AttributeSet attrs) {
		// Inflation must come first, because the lookups below search the views it attaches to
		// this layout.
		inflate(getContext(), R.layout.view_send_to_field, this);

		TextView labelView = (TextView) findViewById(R.id.stfLabel);
		ImageView iconView = (ImageView) findViewById(R.id.stfIcon);
		valueView = (TextView) findViewById(R.id.stfValue);

		// Without attributes the label, icon and value keep whatever the inflated layout gives
		// them.
		if (attrs != null) {
			Resources.Theme theme = getContext().getTheme();
			TypedArray ta = theme.obtainStyledAttributes(attrs, Styleable.SendToField, 0, 0);

			int attrsCount = ta.getIndexCount();
			String label = null;
			String value = null;

			for (int i = 0; i < attrsCount; ++i) {
				int attr = ta.getIndex(i);
				switch (attr) {
					case Styleable.SendToField_sendToLabel:
						label = ta.getString(attr);
						break;

					case Styleable.SendToField_sendToValue:
						value = ta.getString(attr);
						break;

					case Styleable.SendToField_sendToIcon:
						// The icon is applied as soon as it is read; the label and value are
						// collected and applied after the loop.
						iconView.setImageResource(ta.getResourceId(attr, 0));
						break;
				}
			}

			// A missing label attribute leaves label null, which TextView shows as empty text.
			labelView.setText(label);
			if (value == null) {
				valueView.setVisibility(GONE);
			} else {
				valueView.setText(value);
			}

			// The TypedArray is recycled only after every value has been read from it.
			ta.recycle();
		}

		requestLayout();
	}

	public void setValue(CharSequence text) {
		valueView.setText(text);
	}
}
