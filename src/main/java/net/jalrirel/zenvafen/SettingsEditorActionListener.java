package net.jalrirel.zenvafen;

import android.view.KeyEvent;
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
        // Action id 2 starts the change; its return decides whether the action counts as handled.
        if (id == 2) {
            return activity.changePassword();
        }
        return false;
    }
    
}
