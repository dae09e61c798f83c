/*
 * Turns the login SDK's outcome into the activity's result. On success the activity either goes on
 * to a token check, when it needs a profile, or closes with RESULT_OK; a cancel closes with
 * RESULT_CANCELED, and an error closes with result code 100.
 */
package net.jalrirel.zenvafen;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Handles the Facebook login result and either checks the access token or
 * finishes the activity
 */
class FacebookLoginCallback implements FacebookCallback {

    final FacebookLoginActivity activity;

    FacebookLoginCallback(FacebookLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object login) {
        // The SDK callback is raw-typed, so the result arrives as Object and is cast back to
        // LoginResult here.
        handleLoginResult((LoginResult) login);
    }

    public void handleLoginResult(LoginResult login) {
        if (activity.profileRequired) {
            activity.checkAccessToken();
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onCancel() {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onError(FacebookException ex) {
        activity.setResult(100);
        activity.finish();
    }

}
