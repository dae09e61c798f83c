/*
 * Sign-up screen for three account types: username and password, Facebook and Google+. The static
 * starters put the mode and any social profile data into the intent, and onCreate reads them back,
 * prefills the fields and hides the password for social modes. The done action checks the fields
 * in a fixed order, builds a User and hands it to the matching register call; onResponse then
 * closes the screen with RESULT_OK on success. The picked photo path survives recreation through
 * the saved state.
 */
package net.jalrirel.zenvafen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zenvafen.RegisterListener;
import com.zenvafen.UserApi;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

import java.util.Date;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.BaseActivity;
import net.jalrirel.zenvafen.fragments.ImagePickerFragment;
import net.jalrirel.zenvafen.fragments.ImagePickerHost;
import net.jalrirel.zenvafen.fragments.compose.BaseSendDialog;
import net.jalrirel.zenvafen.models.FBUser;
import net.jalrirel.zenvafen.views.SignUpFieldView;

public class SignUpActivity extends BaseActivity implements View.OnClickListener, RegisterListener, ImagePickerHost {

    private UserApi accountService;
    /**
     * Username is only the default; onCreate overwrites it from the "mode" extra.
     */
    private AuthProvider mode = AuthProvider.Username;

    private String facebookId;
    private String googlePlusId;
    /**
     * photoPath holds either a picture from the social profile or a local file picked here. about
     * is only filled for Facebook sign-ups and is empty otherwise.
     */
    private String photoPath, about;

    private SignUpFieldView photoField, usernameField, emailField, passwordField, birthdayField;

    public static void startUsernameSignUp(Activity src, int requestCode) {
        Intent intent = new Intent(src, SignUpActivity.class);
        intent.putExtra("mode", AuthProvider.Username);
        src.startActivityForResult(intent, requestCode);
    }

    public static void startGooglePlusSignUp(Activity src, User user, int requestCode) {
        Intent intent = new Intent(src, SignUpActivity.class);
        intent.putExtra("mode", AuthProvider.GooglePlus);
        intent.putExtra("name", user.getName());
        intent.putExtra("email", user.getEmail());
        // onCreate casts the "dob" extra back to Date with getSerializable, so it has to be stored
        // as a Serializable Date.
        intent.putExtra("dob", user.getDate());
        intent.putExtra("plus_id", user.getUserId());
        intent.putExtra("photo", user.getPicture());

        src.startActivityForResult(intent, requestCode);
    }

    public static void startFacebookSignUp(Activity src, FBUser user, int requestCode) {
        Intent intent = new Intent(src, SignUpActivity.class);
        intent.putExtra("mode", AuthProvider.Facebook);
        intent.putExtra("name", user.getName());
        intent.putExtra("email", user.getEmail());
        intent.putExtra("about", user.getBio());
        intent.putExtra("dob", user.getBirthday());
        intent.putExtra("fb_id", user.getId());
        intent.putExtra("photo", user.getPictureUrl());

        src.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        usernameField = (SignUpFieldView) findViewById(R.id.vUsername);
        emailField = (SignUpFieldView) findViewById(R.id.vEmail);
        passwordField = (SignUpFieldView) findViewById(R.id.vPassword);
        birthdayField = (SignUpFieldView) findViewById(R.id.vBirthday);
        photoField = (SignUpFieldView) findViewById(R.id.vPickPhoto);

        photoField.setOnClickListener(this);


        /* get parameters from intent */
        Bundle extras = getIntent().getExtras();
        // getExtras is taken as non-null because each of the three starters puts at least the mode
        // extra.
        mode = (AuthProvider) extras.getSerializable("mode");
        final String email = extras.getString("email", "");
        final String name = extras.getString("name", "");
        // A missing "dob" extra gives null here, which fails the birthday check on done until a
        // date is set.
        final Date dob = (Date) extras.getSerializable("dob");
        about = extras.getString("about", "");


        // social sign-ups need no password
        if (mode != AuthProvider.Username) {
            if (mode == AuthProvider.Facebook) {
                this.facebookId = extras.getString("fb_id");
                passwordField.setVisibility(View.GONE);
            } else if (mode == AuthProvider.GooglePlus) {
                this.googlePlusId = extras.getString("plus_id");
                passwordField.setVisibility(View.GONE);
            }
        }

        usernameField.setText(name);
        emailField.setText(email);
        birthdayField.setDate(dob);

        // An email supplied by the starter is locked. An empty one, as in plain sign-up, stays
        // editable.
        if (!TextUtils.isEmpty(email)) {
            emailField.disableEditing();
        }

        accountService = UserApi.getInstance(this);

        /* setup remaining information */
        if (savedInstanceState != null) {
            // After recreation the saved path takes precedence over the intent, so a photo picked
            // here is not replaced by the social profile picture.
            photoPath = savedInstanceState.getString("photo");
        } else {
            photoPath = getIntent().getStringExtra("photo");
        }

        if (!TextUtils.isEmpty(photoPath)) {
            photoField.setText(R.string.image_picked);
        } else {
            photoField.setText(R.string.hint_upload_image);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("photo", photoPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vPickPhoto) {
            // The picker is added as a headless fragment. The pending transaction is executed at
            // once so that the fragment is attached before showChooser is called.
            ImagePickerFragment picker = ImagePickerFragment.newInstance(
                    1,
                    BaseSendDialog.getExternalFilePath(this, "photos"),
                    null);

            getSupportFragmentManager().beginTransaction().add(picker, "frg_picker").commit();
            getSupportFragmentManager().executePendingTransactions();
            picker.showChooser();
        }

    }

    @Override
    public void onImagePicked(Parcelable payload, int requestCode, String file) {
        // A null file means the picked image could not be processed, so any earlier choice is
        // dropped as well, not kept.
        if (file != null) {
            photoPath = file;
            photoField.setText(R.string.image_picked);

        } else {
            photoPath = null;
            photoField.setText(R.string.hint_upload_image);
            showMessageDialog(R.string.err_processing_image, "dlg_process_failed");
        }

    }

    @Override
    public void onImageError(Exception ex) {
        showMessageDialog(R.string.err_image_pic_failed, "image_pick_failed");
    }

    @Override
    public void onImageReturned(Parcelable payload, int requestCode, String filename) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sign_up, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {

            String email = emailField.getText();
            Date dob = birthdayField.getDate();
            String username = usernameField.getText().trim();
            String pass = passwordField.getText();

            // The checks run in this order and stop at the first failing field, which is shaken: a
            // non-empty trimmed username, a birthday that is set and not in the future, an email
            // matching the platform's address pattern, and, for plain sign-up, a password of at
            // least 4 characters. Example: username "ann", a birthday of tomorrow and a bad email
            // shake only the birthday field.
            if (TextUtils.isEmpty(username)) {
                shakeView(usernameField);

            } else if (dob == null || new Date().before(dob)) {
                shakeView(birthdayField);

            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                shakeView(emailField);

            } else if (mode == AuthProvider.Username && (TextUtils.isEmpty(pass) || pass.length() < 4)) {
                // Social modes skip the password rule because that field is hidden for them.
                shakeView(passwordField);

            } else {
                /* construct user info object */
                User info = new User();
                // The setters chain on the returned User. The picture may be a URL from the social
                // profile or a local file path.
                info.setName(username).setEmail(email).setDate(dob).setPicture(photoPath).setAboutMe(about);

                if (mode == AuthProvider.GooglePlus) {
                    info.setUserId(googlePlusId);
                }

                /* show progress and submit user info */
                showHoldOn();

                // The lock shown just before this stays up until onResponse hides it, whatever the
                // outcome.
                if (mode == AuthProvider.Facebook) {
                    accountService.registerWithFacebook(info, facebookId, this);

                } else if (mode == AuthProvider.GooglePlus) {
                    accountService.registerWithGooglePlus(info, info.getUserId(), this);

                } else if (mode == AuthProvider.Username) {
                    accountService.registerWithPassword(info, pass, this);
                }

            }

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onResponse(User user, ApiResponse response) {
        // The lock is released on both outcomes. Only success closes the screen, returning an
        // empty result intent.
        hideLockUi();

        if (response.isSuccess()) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();

        } else {
            showMessageDialog(response.getErrorMessage(), "signup_failed");
        }

    }
}
