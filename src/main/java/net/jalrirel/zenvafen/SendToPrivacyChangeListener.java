/*
 * Reacts to the privacy radio buttons by updating the activity's privacy value and the UI that
 * depends on it. Only the newly checked button acts, so the matching unchecked event is ignored.
 */
package net.jalrirel.zenvafen;

import android.view.View;
import android.widget.CompoundButton;

import com.zenvafen.model.TalkLocation;
import com.zenvafen.model.User;

import net.appwe.zenvafen.R;

class SendToPrivacyChangeListener
	implements CompoundButton.OnCheckedChangeListener
{

	final SendToActivity activity;
	
	SendToPrivacyChangeListener(SendToActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	if (isChecked) {
    		// An unknown button id leaves privacy unchanged, but the steps below still run.
    		if (buttonView.getId() == R.id.radioPrivate) {
    			activity.privacy = TalkLocation.Private;
    		} else if (buttonView.getId() == R.id.radioWallToWall) {
    			activity.privacy = TalkLocation.WallToWall;
    		} else if (buttonView.getId() == R.id.radioMyWall) {
    			activity.privacy = TalkLocation.MyWall;
    		}
    		// Anonymous sending is kept only for Private, the same rule SendToAnonymousListener
    		// enforces.
    		if (activity.privacy != TalkLocation.Private)
    			activity.anonymousSwitch.setChecked(false, true);
    		
    		if (activity.privacy == TalkLocation.MyWall) {
    			// MyWall drops every chosen recipient and hides the add-friends view while keeping
    			// its layout space.
    			activity.recipients.clear();
    			activity.addFriendsView.setVisibility(View.INVISIBLE);
    		} else {
    			activity.addFriendsView.setVisibility(View.VISIBLE);
    		}
    		
    		if (activity.privacy != TalkLocation.Private) {
    			// count recipients that do not accept wall posts
    			int disabled = 0;
    			for (User u : activity.recipients) {
    				if (!u.isWallPostAllowed()) {
    					disabled++;
    				}
    			}
    			// E.g. two recipients with wall posts disabled give a dialog formatted with the
    			// count 2; zero shows nothing.
    			if (disabled > 0) {
    				String disabledMsg = activity.getString(R.string.fmt_has_disabled_wall_posts, disabled);
	    			activity.showMessageDialog(disabledMsg, "tag_disabled_users");
    			}
    		}
    	}
    }	
}
