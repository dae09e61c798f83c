/*
 * On a click in the unresolved-error dialog, logs the activity's errorCode and resets
 * signInProgress to 0. It then finishes the activity with RESULT_CANCELED, whereas the cancel
 * listener leaves it open.
 */
package net.jalrirel.zenvafen;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

class GooglePlusErrorListener
	implements DialogInterface.OnClickListener
{

	final GooglePlusLoginActivity activity;
	
	GooglePlusErrorListener(GooglePlusLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		Log.e("plus_login_activity", "Google Play services error could not be resolved: " + activity.errorCode);
		activity.signInProgress = 0;
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
