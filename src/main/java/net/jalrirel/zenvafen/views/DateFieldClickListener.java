/*
 * Serves as both the click listener and the date listener of a SignUpFieldView. onClick opens a
 * DatePickerDialog with itself as the listener, and onDateSet builds the picked date and stores it
 * through field.setDate.
 */
package net.jalrirel.zenvafen.views;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Shows a date picker for a date field, starting from the field's date (or today), and puts the
 * picked date into the field.
 */
class DateFieldClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

	final SignUpFieldView field;

	DateFieldClickListener(SignUpFieldView field) {
		this.field = field;
	}

	@Override
	public void onClick(View v) {
		Calendar calendar = Calendar.getInstance();
		// With no date yet, the Calendar is left at the current time, so the picker opens on
		// today.
		if (field.date != null) {
			calendar.setTime(field.date);
		}
		new DatePickerDialog(field.getContext(), this, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes every field, including the time of day, so the stored date is midnight of
		// the picked day instead of carrying the current time.
		calendar.clear();
		// DatePicker months are zero-based, the same as Calendar's, so month is passed through
		// unchanged: 6 means July.
		calendar.set(year, month, dayOfMonth);
		field.setDate(calendar.getTime());
	}
}
