/*
 * Shows how many of 140 characters remain in lengthView after each edit of the message text; only
 * afterTextChanged does any work. Nothing here limits the input, so the count can go below zero.
 */
package net.jalrirel.zenvafen.fragments.compose;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Shows how many of the 140 characters are left while the message is typed.
 */
class MessageLengthWatcher implements TextWatcher {
    final CreateTextDialog dialog;
    final TextView lengthView;

    MessageLengthWatcher(CreateTextDialog dialog, TextView lengthView) {
        this.dialog = dialog;
        this.lengthView = lengthView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, a 23-character text shows 117, and a 150-character text shows -10.
        lengthView.setText(String.valueOf(140 - s.length()));
    }
}
