/*
 * Keeps the anonymous switch off unless privacy is Private. Checking it under another privacy
 * unchecks it again and shows a not-supported toast, while unchecking is always accepted.
 */
package net.jalrirel.zenvafen;

import android.widget.CompoundButton;

import com.zenvafen.model.TalkLocation;

import net.appwe.zenvafen.R;

class SendToAnonymousListener
	implements CompoundButton.OnCheckedChangeListener
{

	final SendToActivity activity;
	
	SendToAnonymousListener(SendToActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	if (isChecked) {
    		if (activity.privacy != TalkLocation.Private) {
    			activity.anonymousSwitch.setChecked(false, true);
				activity.showToast(R.string.anonymous_not_supported);
    		}
    	}
    }
}
