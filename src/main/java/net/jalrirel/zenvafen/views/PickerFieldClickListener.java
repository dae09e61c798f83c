/*
 * Forwards a tap on a picker field's inner text to the field's own clickListener.
 */
package net.jalrirel.zenvafen.views;

import android.view.View;

/**
 * Passes a tap on a picker field's text on to the listener set on the field itself, with the field
 * as the clicked view. The listener is read at click time, since it is set after inflation.
 */
class PickerFieldClickListener implements View.OnClickListener {

	final SignUpFieldView field;

	PickerFieldClickListener(SignUpFieldView field) {
		this.field = field;
	}

	@Override
	public void onClick(View v) {
		// With no clickListener set, the tap does nothing.
		if (field.clickListener != null) {
			field.clickListener.onClick(field);
		}
	}
}
