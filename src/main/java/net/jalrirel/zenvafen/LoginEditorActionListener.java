package net.jalrirel.zenvafen;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener
	implements TextView.OnEditorActionListener
{
	
	final LoginActivity activity;
	
	LoginEditorActionListener(LoginActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Only the Go action submits. Returning false for other ids leaves them to default handling.
        if (id == EditorInfo.IME_ACTION_GO) {
            activity.hideKeyboard();
            activity.attemptLogin();
            return true;
        }
        return false;
    }
    
}
