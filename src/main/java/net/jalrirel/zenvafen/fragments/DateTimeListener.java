/*
 * Receives the date and time picked in a DatePickerDialogFragment.
 */
package net.jalrirel.zenvafen.fragments;

import java.util.Date;

public interface DateTimeListener {
    void onDateSet(DatePickerDialogFragment owner, Date value);
}
