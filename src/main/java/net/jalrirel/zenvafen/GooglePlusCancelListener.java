/*
 * When the Google Play services resolution dialog is cancelled, logs it and resets the activity's
 * signInProgress to 0 without finishing the activity.
 */
package net.jalrirel.zenvafen;

import android.content.DialogInterface;
import android.util.Log;

class GooglePlusCancelListener
	implements DialogInterface.OnCancelListener
{
	
	final GooglePlusLoginActivity activity;
	
	GooglePlusCancelListener(GooglePlusLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface arg0) {
		Log.e("plus_login_activity", "Google Play services resolution cancelled");
		activity.signInProgress = 0;
	}
}
