/*
 * Saves the username when the keyboard's Go action fires. Returning true consumes that action;
 * returning false leaves every other action to default handling.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorDoneListener implements TextView.OnEditorActionListener {
    @NonNull
    final EditProfileActivity activity;

    EditorDoneListener(@NonNull EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            activity.saveUsername();
            return true;
        }
        return false;
    }
}
