/*
 * Shows a splash screen with a spinning image and keeps one delayed message pending on a
 * SplashHandler while the screen is in the foreground.
 */
package net.jalrirel.zenvafen;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.BaseActivity;

public class SplashActivity extends BaseActivity {

	private Handler handler = new SplashHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
        // spin the nut
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.splash_nut);
        findViewById(R.id.imgNut).startAnimation(anim);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// restart the 2 second timer
		handler.removeMessages(0);
		// Removing the message first means a resume never leaves two messages queued. onPause
		// removes it again, so the message only fires if the screen stays resumed for the full
		// delay.
		handler.sendEmptyMessageDelayed(0, 2000);

	}
	
	@Override
	protected void onPause() {
		handler.removeMessages(0);
		super.onPause();
	}
	
}
