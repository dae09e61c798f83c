package net.jalrirel.zenvafen;

import android.widget.CompoundButton;

import com.zenvafen.model.TalkLocation;

import net.appwe.zenvafen.R;

class SendToPrivacyListener
	implements CompoundButton.OnCheckedChangeListener
{

	final SendToActivity activity;
	
	SendToPrivacyListener(SendToActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
    	// Anonymous is allowed only for private talks. Turning it on otherwise switches it back
    	// off and shows a notice.
    	if (arg1) {
    		if (activity.privacy != TalkLocation.Private) {
    			activity.anonymousSwitch.setChecked(false, true);
				activity.showToast(R.string.anonymous_not_supported);
    		}
    	}
    }
}
