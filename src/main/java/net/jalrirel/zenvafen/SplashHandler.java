/*
 * Any message sent to this handler, whatever its content, finishes the splash activity and then
 * starts the login screen.
 */
package net.jalrirel.zenvafen;

import android.os.Handler;
import android.os.Message;

class SplashHandler
	extends Handler
{

	final SplashActivity activity;
	
	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.finish();
		LoginActivity.start(activity);
	}
	
}
