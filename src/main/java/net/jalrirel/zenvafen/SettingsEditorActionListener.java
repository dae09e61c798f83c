package net.jalrirel.zenvafen;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SettingsEditorActionListener
	implements TextView.OnEditorActionListener
{
	
	final SettingsActivity activity;
	
	SettingsEditorActionListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // The Go action starts the change; its return decides whether the action counts as handled.
        if (id == EditorInfo.IME_ACTION_GO) {
            return activity.changePassword();
        }
        return false;
    }
    
}
