/*
 * Turns each integer in ReminderPickerDialog's list into a row showing it as a count of minutes.
 */
package net.jalrirel.zenvafen.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.appwe.zenvafen.R;

class ReminderAdapter extends ArrayAdapter<Integer> {
	final ReminderPickerDialog dialog;

	public ReminderAdapter(ReminderPickerDialog dlg, Context context, ArrayList<Integer> items) {
		// Resource 0 is passed because getView inflates item_reminder itself.
		super(context, 0, items);
		this.dialog = dlg;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		TextView lview = (TextView) view;
		// Reuses a recycled row when one is given; item_reminder must have a TextView as its root
		// for the cast.
		if (lview == null) {
			lview = (TextView) LayoutInflater.from(dialog.getActivity())
					.inflate(R.layout.item_reminder, parent, false);
		}
		lview.setText(dialog.getString(R.string.reminder_fmt_minutes, getItem(pos)));
		return lview;
	}
}
