/*
 * Receives the minute value picked in ReminderPickerDialog.
 */
package net.jalrirel.zenvafen.fragments;

public interface ReminderPickerListener {
	public void onReminderSelected(ReminderPickerDialog dialog, int minutes);
}
