/*
 * Titleless dialog listing reminder lead times of 1 to 5 minutes. ReminderAdapter renders the
 * values, and ReminderItemClickListener reports a tap through getListener and then closes the
 * dialog.
 */
package net.jalrirel.zenvafen.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import net.appwe.zenvafen.R;

public class ReminderPickerDialog extends DialogFragment {
	public static ReminderPickerDialog newInstance() {
		Bundle args = new Bundle();
		ReminderPickerDialog fragment = new ReminderPickerDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dlg_reminder_picker, container, false);
		ReminderAdapter adp = new ReminderAdapter(this, getActivity(), new ArrayList<Integer>());
		// Values are minutes; the listener receives the tapped Integer unchanged.
		adp.add(1);
		adp.add(2);
		adp.add(3);
		adp.add(4);
		adp.add(5);
		ListView list = (ListView) v.findViewById(android.R.id.list);
		list.setAdapter(adp);
		list.setOnItemClickListener(new ReminderItemClickListener(this, adp));
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog d = super.onCreateDialog(savedInstanceState);
		// Must come before the content view is set, which DialogFragment does only after this
		// method returns.
		d.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		return d;
	}

	/**
	 * A parent fragment takes precedence over the activity; null means the selection goes
	 * unreported.
	 */
	final ReminderPickerListener getListener() {
		if (getParentFragment() instanceof ReminderPickerListener) {
			return (ReminderPickerListener) getParentFragment();
		}
		if (getActivity() instanceof ReminderPickerListener) {
			return (ReminderPickerListener) getActivity();
		}
		return null;
	}
}
