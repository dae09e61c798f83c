/*
 * A FrameLayout wrapping an inflated text box and icon, configured by XML attributes for icon,
 * hint and field type. The type selects password or email input, a date field that opens on click,
 * or a box that cannot be typed in. A date set through setDate is kept in date and shown as text.
 * The view saves its date and text itself, because the inner box is excluded from state saving.
 */
package net.jalrirel.zenvafen.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.Styleable;

public class SignUpFieldView extends FrameLayout {

	private EditText editText;
	private ImageView iconView;

	/**
	 * Package-private; this is the value that setDate stores and getDate returns.
	 */
	Date date;

	/**
	 * Holds the last listener passed to setOnClickListener, alongside the copy kept by the
	 * superclass.
	 */
	OnClickListener clickListener = null;

	/**
	 * The pattern is a four-digit year, month and day joined by hyphens; Locale.US keeps the
	 * output independent of the device language. The one instance is shared by all views.
	 */
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	/**
	 * This constructor skips applyAttributes, so editText stays null; getText then returns an
	 * empty string.
	 */
	public SignUpFieldView(Context context) {
		super(context);
	}

	public SignUpFieldView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	public SignUpFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyAttributes(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SignUpFieldView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		applyAttributes(attrs);
	}

	private void applyAttributes(AttributeSet attrs) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_signup_field, this, true);

		editText = (EditText) findViewById(R.id.txtText);
		// Every field's text box has the same id, so this view saves the text in its own state.
		editText.setSaveEnabled(false);
		iconView = (ImageView) findViewById(R.id.imgIcon);

		TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, Styleable.SignUpFieldView, 0, 0);

		int attrsCount = ta.getIndexCount();

		for (int i = 0; i < attrsCount; ++i) {
			int attr = ta.getIndex(i);

			switch (attr) {
				case Styleable.SignUpFieldView_fieldIcon:
					iconView.setImageResource(ta.getResourceId(attr, 0));
					break;

				case Styleable.SignUpFieldView_fieldHint:
					editText.setHint(ta.getString(attr));
					break;

				// Values 1 and 3 set password or email input, and 2 and 4 block typing; 0 or any
				// other value leaves the layout's input type.
				case Styleable.SignUpFieldView_fieldType:
					int editType = ta.getInt(attr, 0);

					if (editType == 1) {
						//password
						editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

					} else if (editType == 3) {
						//email

						editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

					} else if (editType == 2) {
						//not typed in; handled on click

						editText.setOnClickListener(new DateFieldClickListener(this));
						// The box is made non-focusable so that a tap reaches the click listener
						// without bringing up the keyboard.
						editText.setOnKeyListener(null);
						editText.setFocusable(false);
					} else if (editType == 4) {
						disableEditing();
					}
					break;
			}
		}

		ta.recycle();
	}

	/**
	 * Public, so code can lock a field after inflation; its click listener replaces any listener
	 * set on the text box before.
	 */
	public void disableEditing() {
		editText.setOnKeyListener(null);
		editText.setFocusable(false);
		editText.setOnClickListener(new PickerFieldClickListener(this));
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// The superclass keeps the listener too, so both copies stay in step.
		super.setOnClickListener(l);
		clickListener = l;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();

		// The keys must match the ones read back in onRestoreInstanceState.
		bundle.putParcelable("parent", super.onSaveInstanceState());
		bundle.putSerializable("date", date);
		bundle.putString("text", getText());

		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast assumes the state is the Bundle built in onSaveInstanceState.
		Bundle bundle = (Bundle) state;

		// The date and the text are restored here. The text is not reformatted from the date.
		date = (Date) bundle.getSerializable("date");
		editText.setText(bundle.getString("text"));

		// The parent state is restored last, after the date and the text.
		super.onRestoreInstanceState(bundle.getParcelable("parent"));
	}

	/**
	 * The null check covers the one-argument constructor, where no box was inflated.
	 */
	public String getText() {
		if (editText == null) {
			return "";
		}
		return editText.getText().toString();
	}

	public void setText(CharSequence text) {
		editText.setText(text);
	}

	public void setText(int resource) {
		editText.setText(resource);
	}

	public Date getDate() {
		return date;
	}

	/**
	 * A null date clears the text to an empty string; any other date is shown in DATE_FORMAT.
	 */
	public void setDate(Date date) {
		this.date = date;

		String text;
		if (date != null) {
			text = DATE_FORMAT.format(date);
		} else {
			text = "";
		}
		editText.setText(text);
	}

	@Override
	public void startAnimation(Animation animation) {
		// Only the text box is animated, not this whole view with its icon.
		editText.startAnimation(animation);
	}
}
