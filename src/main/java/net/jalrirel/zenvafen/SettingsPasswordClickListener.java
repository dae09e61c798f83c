/*
 * Reveals the password-edit panel on click. SettingsPasswordChangeCallback hides it again after a
 * successful change.
 */
package net.jalrirel.zenvafen;

import android.view.View;

import net.appwe.zenvafen.R;

class SettingsPasswordClickListener
	implements View.OnClickListener
{

	final SettingsActivity activity;
	
	SettingsPasswordClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.findViewById(R.id.linEditPasssword).setVisibility(View.VISIBLE);
	}
	
}
