/*
 * Login screen offering username/password login, Facebook and Google login, email sign-up and
 * password recovery. If a current user already exists it goes straight to the feeds. Each external
 * flow is started for a result with its own request code: 1 for email sign-up, 2 for Facebook, 3
 * for Google. onActivityResult turns the returned account into a UserApi login call whose outcome
 * goes to the matching LogInListener. Profile errors are held in pendingError and shown once in
 * onResume.
 */
package net.jalrirel.zenvafen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.parse.ParseInstallation;
import com.zenvafen.LogInListener;
import com.zenvafen.UserApi;
import com.zenvafen.model.User;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.BaseActivity;
import net.jalrirel.zenvafen.models.FBUser;

/**
 * The login screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, LoginActivity.class));
    }

    /**
     * The login username field.
     */
    private EditText usernameField;
    /**
     * The login password field.
     */
    private EditText passwordField;
    /**
     * The authentication manager.
     */
    private UserApi authManager;

    /**
     * Accounts taken from the last Facebook or Google result.
     */
    FBUser facebookUser = null;
    User googleUser = null;
    /**
     * Message stored by onActivityResult and shown, then cleared, on the next onResume.
     */
    private String pendingError = null;

    /**
     * One listener per login route, each built with this activity.
     */
    private LogInListener loginCallback = new PasswordLoginCallback(this);
    private LogInListener facebookCallback = new FacebookAccountLoginCallback(this);
    private LogInListener googleCallback = new GoogleAccountLoginCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        authManager = UserApi.getInstance(this);

        // With a logged-in user no layout is set; openFeeds finishes this activity.
        if (UserApi.getCurrentUser() != null) {
            openFeeds();
        } else {
            setContentView(R.layout.activity_login);
            setClickListeners(this, R.id.vLogin,
                    R.id.vFacebookRegister, R.id.vGoogleRegister,
                    R.id.vEmailRegister, R.id.vForgotPassword);
            usernameField = (EditText) findViewById(R.id.txtUsername);
            passwordField = (EditText) findViewById(R.id.txtPassword);
            passwordField
                    .setOnEditorActionListener(new LoginEditorActionListener(this));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Handle the current Play Services state and any pending messages.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (pendingError != null) {
            showMessageDialog(pendingError, "err_login_failed");
            pendingError = null;
        }
    }

    /**
     * Handle clicks on the login screen's buttons.
     *
     * @param v The button view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vEmailRegister:
                SignUpActivity.startUsernameSignUp(this, 1);
                break;
            case R.id.vFacebookRegister:
                FacebookLoginActivity.start(this, true, 2);
                break;
            case R.id.vGoogleRegister:
                GooglePlusLoginActivity.start(this, 3);
                break;
            case R.id.vLogin:
                attemptLogin();
                break;
            case R.id.vForgotPassword:
                ForgotPasswordActivity.start(this);
                break;
        }
    }

    /**
     * Attempt an authentication request using the provided credentials.
     */
    final void attemptLogin() {
        // The username is trimmed but the password is not, so spaces inside a password are kept.
        final String username = usernameField.getText().toString().trim();
        final String password = passwordField.getText().toString();
        // An empty username shakes only the username field and returns before the password is
        // checked.
        if (TextUtils.isEmpty(username)) {
            shakeView(usernameField);
            return;
        } else if (TextUtils.isEmpty(password)) {
            shakeView(passwordField);
            return;
        }
        // The UI is locked during the request. The middle arguments say whether a Parse
        // installation exists and pass its "deviceToken" string, or null when there is none.
        showLockUi(R.string.hold_on);
        authManager.logIn(username, password,
                ParseInstallation.getCurrentInstallation() != null,
                ParseInstallation.getCurrentInstallation() == null ? null : ParseInstallation.getCurrentInstallation().getString(
                        "deviceToken"), loginCallback);
    }

    final void openFeeds() {
        FeedsActivity.start(this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        // Code 2, Facebook: the "facebook_user" extra is logged in by its id; response 100 queues
        // a profile error instead.
        if (requestCode == 2) {
            if (responseCode == RESULT_OK) {
                facebookUser = intent
                        .getParcelableExtra("facebook_user");
                showHoldOn();
                authManager.logInWithFacebook(facebookUser.getId(), ParseInstallation
                        .getCurrentInstallation() != null, ParseInstallation.getCurrentInstallation() == null ? null : ParseInstallation
                        .getCurrentInstallation().getString("deviceToken"), facebookCallback);
            } else if (responseCode == 100) {
                pendingError = getString(R.string.err_fb_get_profile_failed);
            }
        } else if (requestCode == 3) {
            if (responseCode == RESULT_OK) {
                googleUser = intent
                        .getParcelableExtra("user");
                authManager.logInWithUser(googleUser, googleCallback);
            } else if (responseCode == 1000) {
                pendingError = getString(R.string.err_plus_get_profile_failed);
            }
        } else if (requestCode == 1) {
            if (responseCode == RESULT_OK) {
                openFeeds();
            }
        }
    }

}
