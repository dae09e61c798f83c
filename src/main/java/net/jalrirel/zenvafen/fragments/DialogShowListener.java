/*
 * Holds the dialog's pickers, flipper and owning fragment for the Next/OK handler, and installs
 * that handler once the dialog is showing. The positive button can only be fetched after show.
 * Replacing its click listener there stops the dialog from closing on the first press.
 */
package net.jalrirel.zenvafen.fragments;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

class DialogShowListener implements DialogInterface.OnShowListener {
    final DatePickerDialogFragment fragment;
    final AlertDialog dialog;
    final ViewFlipper flipper;
    final DatePicker datePicker;
    final TimePicker timePicker;

    DialogShowListener(DatePickerDialogFragment fragment, AlertDialog dialog,
                       ViewFlipper flipper, DatePicker datePicker,
                       TimePicker timePicker) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.flipper = flipper;
        this.datePicker = datePicker;
        this.timePicker = timePicker;

    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The button is passed along so the handler can change its label to OK.
        b.setOnClickListener(new NextButtonClickListener(this, b));
    }


}
