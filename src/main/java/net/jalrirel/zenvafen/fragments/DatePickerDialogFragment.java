/*
 * Shows a two-step dialog that picks a date and then a time, starting from a given date and
 * optionally bounded by minimum and maximum times in epoch milliseconds. newInstance stores the
 * start date and bounds in the arguments, and onCreate loads the date into the shared calendar.
 * onCreateDialog builds the flipper view and hands it to DialogShowListener, which installs the
 * Next/OK handler. That handler writes the picked values into calendar and reports them through
 * getListener().
 */
package net.jalrirel.zenvafen.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import java.util.Calendar;
import java.util.Date;

import net.appwe.zenvafen.R;

public class DatePickerDialogFragment extends DialogFragment {

    /**
     * NextButtonClickListener writes the chosen fields into this calendar. Because the instance is
     * retained, it survives configuration changes.
     */
    Calendar calendar;

    public static DatePickerDialogFragment newInstance(Date from, long min, long max) {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        // A null start date falls back to the current time, so onCreate always has a date to load.
        if (from == null) {
            from = new Date();
        }
        Bundle args = new Bundle();
        args.putSerializable("date", from);
        args.putLong("min-date", min);
        args.putLong("max-date", max);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        Date date = (Date) getArguments().getSerializable("date");
        calendar = Calendar.getInstance();
        calendar.setTime(date);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.frg_date_time_picker, null, false);
        final ViewFlipper flipper = (ViewFlipper) view.findViewById(R.id.vFlipper);
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.vDatePicker);
        long minDate = getArguments().getLong("min-date");
        long maxDate = getArguments().getLong("max-date");
        // A bound of zero or less means no limit on that side; for example, newInstance(null, 0,
        // 0) gives an unbounded picker that starts today.
        if (minDate > 0) {
            datePicker.setMinDate(minDate);
        }
        if (maxDate > 0) {
            datePicker.setMaxDate(maxDate);
        }
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.vTimePicker);

        // Only year, month and day are loaded here. The time picker keeps its own default, and the
        // null change listener means the values are read only when the button is pressed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE), null);
        // An AlertDialog closes itself after any press of a builder button. The real handler is
        // therefore put on the button in onShow, which lets the first press flip pages instead of
        // closing the dialog.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.dialog_button_next, null)
                .setView(view).create();
        dialog.setOnShowListener(new DialogShowListener(this, dialog, flipper, datePicker, timePicker));


        return dialog;
    }

    @Override
    public void onDestroyView() {
        // A retained dialog's dismiss message would otherwise arrive after the new dialog shows,
        // and close it.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    /**
     * Prefers a target fragment that implements DateTimeListener, then the activity. It returns
     * null when neither implements it, and the picked date is then not reported.
     */
    final DateTimeListener getListener() {
        return (getTargetFragment() instanceof DateTimeListener) ? (DateTimeListener) getTargetFragment() :
                (getActivity() instanceof DateTimeListener) ? (DateTimeListener) getActivity() : null;
    }
}
