/*
 * Drives the two pages of the date-time dialog. The first press flips from the date picker to the
 * time picker and relabels the button OK. The second press copies the chosen date and time into
 * the fragment's calendar, reports the result to the listener when there is one, and dismisses the
 * dialog.
 */
package net.jalrirel.zenvafen.fragments;

import android.view.View;
import android.widget.Button;

import java.util.Calendar;

import net.appwe.zenvafen.R;

class NextButtonClickListener implements View.OnClickListener {

    final DialogShowListener parent;
    final Button button;

    NextButtonClickListener(DialogShowListener parent, Button b) {
        this.parent = parent;
        this.button = b;
    }

    @Override
    public void onClick(View v) {
        if (parent.flipper.getDisplayedChild() == 0) {
            parent.flipper.showNext();
            button.setText(R.string.dialog_button_ok);
        } else {
            parent.fragment.calendar.set(Calendar.YEAR, parent.datePicker.getYear());
            parent.fragment.calendar.set(Calendar.MONTH, parent.datePicker.getMonth());
            parent.fragment.calendar.set(Calendar.DATE, parent.datePicker.getDayOfMonth());
            // Only hour and minute are set, so seconds and milliseconds keep whatever the starting
            // date had.
            parent.fragment.calendar.set(Calendar.HOUR_OF_DAY, parent.timePicker.getCurrentHour());
            parent.fragment.calendar.set(Calendar.MINUTE, parent.timePicker.getCurrentMinute());

            if (parent.fragment.getListener() != null) {
                parent.fragment.getListener().onDateSet(parent.fragment, parent.fragment.calendar.getTime());
            }

            parent.fragment.dismiss();
        }
    }
}
