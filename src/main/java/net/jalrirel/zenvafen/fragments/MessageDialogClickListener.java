/*
 * Closes the given MessageDialog when its OK button is pressed, which then runs that dialog's
 * onDismiss handling.
 */
package net.jalrirel.zenvafen.fragments;

import android.content.DialogInterface;

class MessageDialogClickListener implements DialogInterface.OnClickListener {
	final MessageDialog dialog;

	MessageDialogClickListener(MessageDialog messageDialog) {
		this.dialog = messageDialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialog.dismiss();
	}
}
