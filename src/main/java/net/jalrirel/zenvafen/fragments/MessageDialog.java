/*
 * Shows a one-button alert with a message and, if asked, finishes the host activity once the
 * dialog goes away. newInstance stores both values in the arguments bundle so they survive
 * re-creation, and onCreate reads them back.
 */
package net.jalrirel.zenvafen.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import net.appwe.zenvafen.R;

public class MessageDialog extends DialogFragment {
	private String message;
	private boolean finishOnDismiss = false;

	public static MessageDialog newInstance(String message, boolean finishActivityOnDismiss) {
		MessageDialog dlg = new MessageDialog();
		Bundle args = new Bundle();
		args.putString("message", message);
		args.putBoolean("finish", finishActivityOnDismiss);
		dlg.setArguments(args);
		return dlg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Requires creation through newInstance; without setArguments, getArguments returns null.
		message = args.getString("message");
		finishOnDismiss = args.getBoolean("finish");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setMessage(message);
		b.setPositiveButton(R.string.dialog_button_ok, new MessageDialogClickListener(this));
		return b.create();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Runs for any dismissal, whether from the OK button or a cancel; the null check covers a
		// dialog dismissed after the fragment detached.
		if (finishOnDismiss && getActivity() != null) {
			getActivity().finish();
		}
	}
}
