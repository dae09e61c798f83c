/*
 * Signs the user in through Google Play services and hands a User built from the Google+ profile
 * back to the activity that started it. onStart connects the client, and a failed connection that
 * carries a resolution launches that resolution under request code 0. onActivityResult then
 * reconnects, and onConnected reads the person and account name into a User. signInProgress is
 * saved across recreation and decides whether a failure is resolved, ignored or only recorded. A
 * profile with an image goes to GooglePlusPhotoTask; otherwise the User is returned right away
 * under the "user" extra with RESULT_OK.
 */
package net.jalrirel.zenvafen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.zenvafen.model.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.BaseActivity;

public class GooglePlusLoginActivity extends BaseActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Started for a result so that the caller's onActivityResult receives the User under the
     * request code passed here.
     */
    public static void start(Activity ctx, int requestCode) {
        ctx.startActivityForResult(new Intent(ctx,
                GooglePlusLoginActivity.class), requestCode);
    }

    protected GoogleApiClient apiClient;
    private PendingIntent signInIntent;
    private static final String TAG = "plus_login_activity";

    /**
     * STATE_SIGN_IN means the next connection failure is resolved. STATE_IN_PROGRESS means a
     * resolution activity is already showing. STATE_DEFAULT means failures are only recorded.
     */
    int signInProgress = STATE_SIGN_IN;
    /**
     * Code of the last connection failure, read by createErrorDialog when the failure had no
     * resolution.
     */
    int errorCode;
    private Handler handler = new Handler();
    /**
     * Only one photo task is kept: a new connection cancels the previous task before starting
     * another.
     */
    private GooglePlusPhotoTask profileTask;

    private static final int STATE_DEFAULT = 0;
    private static final int STATE_SIGN_IN = 1;
    private static final int STATE_IN_PROGRESS = 2;

    private static final String KEY_SIGN_IN_PROGRESS = "sign_in_progress";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restoring the state keeps a recreated activity from launching a second resolution
            // while the first is still on screen; a missing key falls back to STATE_DEFAULT.
            signInProgress = savedInstanceState.getInt(KEY_SIGN_IN_PROGRESS,
                    STATE_DEFAULT);
        }
        apiClient = buildApiClient();

        if (savedInstanceState == null) {
            showHoldOn();
        }
    }

    private GoogleApiClient buildApiClient() {
        return new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API,
                        Plus.PlusOptions.builder().build())
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addScope(new Scope("https://www.googleapis.com/auth/plus.profile.emails.read"))
                .addScope(Plus.SCOPE_PLUS_PROFILE)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting here and disconnecting in onStop ties the client to visibility; the outcome
        // arrives through onConnected or onConnectionFailed.
        apiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SIGN_IN_PROGRESS, signInProgress);
    }

    @Override
    public void onConnected(Bundle arg0) {
        Log.i(TAG, "onConnected");
        Person person = Plus.PeopleApi.getCurrentPerson(apiClient);
        String email = Plus.AccountApi.getAccountName(apiClient);
        User user = new User();
        user.setUserId(person.getId());
        // Spaces are stripped from the display name, so "Ann Lee" becomes "AnnLee".
        user.setName(person.getDisplayName().replace(" ", ""));
        user.setEmail(email);
        if (person.hasBirthday()) {
            // The birthday is parsed as yyyy-MM-dd in the US locale; on a ParseException the user
            // simply has no date and sign-in continues.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.US);
            try {
                Date date = formatter.parse(person.getBirthday());
                user.setDate(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // With an image, the URL is stored and the photo task runs on the thread pool; finishing
        // with a result is left to that task.
        if (person.hasImage()) {
            user.setPicture(person.getImage().getUrl());
            if (profileTask != null) {
                profileTask.cancel();
            }
            profileTask = new GooglePlusPhotoTask(this);
            profileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new User[]{user});
        } else {
            Intent i = new Intent();
            i.putExtra("user", user);
            setResult(RESULT_OK, i);
            finish();
        }
        // Back to STATE_DEFAULT so that later failures are recorded but not resolved
        // automatically.
        signInProgress = STATE_DEFAULT;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(TAG, "onConnectionFailed: ConnectionResult.getErrorCode() = "
                + result.getErrorCode());
        // API_UNAVAILABLE is only logged: no resolution and no dialog.
        if (result.getErrorCode() == ConnectionResult.API_UNAVAILABLE) {
            Log.w(TAG, "API Unavailable.");
        } else if (signInProgress != STATE_IN_PROGRESS) {
            signInIntent = result.getResolution();
            errorCode = result.getErrorCode();
            if (signInProgress == STATE_SIGN_IN) {
                resolveConnectionFailure();
            }
        }
    }

    private void resolveConnectionFailure() {
        if (signInIntent != null) {
            try {
                // The state is set before launching, so failures reported while the resolution is
                // on screen are ignored.
                signInProgress = STATE_IN_PROGRESS;
                startIntentSenderForResult(signInIntent.getIntentSender(), 0,
                        null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                Log.i(TAG, "Sign in intent could not be sent: "
                        + e.getLocalizedMessage());
                // If the intent cannot be sent, the state returns to STATE_SIGN_IN and the client
                // reconnects, which yields a fresh failure to try again.
                signInProgress = STATE_SIGN_IN;
                apiClient.connect();
            }
        } else {
            createErrorDialog().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent intent) {

        switch (requestCode) {

            // Request code 0 is the one used by resolveConnectionFailure. RESULT_OK re-arms
            // resolution; any other result stops automatic resolution. Either way the client
            // reconnects unless it is already connecting.
            case 0:
                if (responseCode == RESULT_OK) {
                    signInProgress = STATE_SIGN_IN;
                } else {
                    signInProgress = STATE_DEFAULT;
                }
                if (!apiClient.isConnecting()) {
                    apiClient.connect();
                }
                break;
            default:
                break;

        }

    }

    @Override
    public void onConnectionSuspended(int cause) {
        apiClient.connect();
    }

    private Dialog createErrorDialog() {
        // A user-recoverable error gets the Play services dialog with GooglePlusCancelListener.
        // Anything else gets a "not supported" alert whose OK button goes to
        // GooglePlusErrorListener.
        return !GooglePlayServicesUtil.isUserRecoverableError(errorCode) ? new AlertDialog.Builder(
                this)
                .setMessage(R.string.plus_login_not_supported)
                .setPositiveButton(R.string.dialog_button_ok,
                        new GooglePlusErrorListener(this)).create()
                : GooglePlayServicesUtil.getErrorDialog(
                errorCode, this, 0, new GooglePlusCancelListener(this));
    }
}
