/*
 * Receives the positive or negative button choice from a ConfirmDialogFragment.
 */
package net.jalrirel.zenvafen.fragments;

public interface ItemDialogListener {
    void onPositive(ConfirmDialogFragment owner);
    void onNegative(ConfirmDialogFragment owner);
}
