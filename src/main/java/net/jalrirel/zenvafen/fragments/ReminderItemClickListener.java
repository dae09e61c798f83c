/*
 * Passes the tapped minute value to the dialog's listener when one is found, and closes the dialog
 * either way.
 */
package net.jalrirel.zenvafen.fragments;

import android.view.View;
import android.widget.AdapterView;

class ReminderItemClickListener implements AdapterView.OnItemClickListener {
	final ReminderPickerDialog dialog;
	final ReminderAdapter adapter;

	ReminderItemClickListener(ReminderPickerDialog reminderPickerDialog, ReminderAdapter adp) {
		this.dialog = reminderPickerDialog;
		this.adapter = adp;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (dialog.getListener() != null) {
			dialog.getListener().onReminderSelected(dialog, adapter.getItem(position));
		}
		dialog.dismiss();
	}
}
