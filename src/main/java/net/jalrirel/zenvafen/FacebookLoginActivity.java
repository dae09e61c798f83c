/*
 * Runs Facebook login for a caller that started it for a result. onCreate registers
 * FacebookLoginCallback on a CallbackManager and asks for read permissions on first creation.
 * onActivityResult passes the SDK's results to the CallbackManager so that callback fires.
 * checkAccessToken then either starts FacebookProfileTask on the thread pool or returns result
 * code 100 and finishes.
 */
package net.jalrirel.zenvafen;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

import net.jalrirel.zenvafen.core.BaseActivity;

public class FacebookLoginActivity extends BaseActivity {
	private LoginManager loginManager;
	private CallbackManager callbackManager;
	private FacebookProfileTask profileTask = null;
	private FacebookCallback<LoginResult> loginCallback = new FacebookLoginCallback(this);

	boolean profileRequired = true;

	public static void start(Activity activity, boolean profileFirst,
			int requestCode) {

		Intent intent = new Intent(activity, FacebookLoginActivity.class);
		intent.putExtra("profile_required", profileFirst);

		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// getExtras is used without a null check. start always puts this extra, and true is the
		// default when it is absent.
		profileRequired = extras.getBoolean("profile_required", true);

		callbackManager = CallbackManager.Factory.create();
		loginManager = LoginManager.getInstance();
		loginManager.registerCallback(callbackManager, loginCallback);

		// On recreation the login flow is already under way, so only the callback registration is
		// repeated.
		if (savedInstanceState == null) {
			List<String> permissions = Arrays.asList("public_profile", "email",
					"user_birthday", "user_about_me", "user_friends");
			loginManager.logInWithReadPermissions(this, permissions);
		}

		if (savedInstanceState == null)
			showHoldOn();
	}

	final void checkAccessToken() {
		final AccessToken token = AccessToken.getCurrentAccessToken();
		if (token != null && !token.isExpired()) {
			profileTask = new FacebookProfileTask(this);
			// The thread pool executor lets the task run in parallel instead of on the serial
			// default executor.
			profileTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			// Code 100 tells the caller that no unexpired token exists.
			setResult(100);
			finish();
		}
	}

	@Override
	protected void onPause() {
		// The task is cancelled only when the activity is finishing, so a configuration change
		// leaves it running.
		if (isFinishing() && profileTask != null)
			profileTask.cancel();

		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

}
