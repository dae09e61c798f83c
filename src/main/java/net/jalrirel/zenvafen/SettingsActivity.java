package net.jalrirel.zenvafen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenvafen.UserApi;
import com.zenvafen.UserService;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.BaseActivity;

/**
 * Settings opened from the profile menu: change password, blocked users, privacy policy and log
 * out.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    public static void open(Context ctx) {
        ctx.startActivity(new Intent(ctx, SettingsActivity.class));
    }

    UserApi accountManager;
    private UserService userService;

    EditText currentPasswordField;
    EditText newPasswordField;
    EditText confirmPasswordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setIcon(R.drawable.ab_icon);

        accountManager = UserApi.getInstance(this);
        userService = UserService.create(this);

        currentPasswordField = (EditText) findViewById(R.id.txtCurrentPassword);
        newPasswordField = (EditText) findViewById(R.id.txtNewPassword);
        confirmPasswordField = (EditText) findViewById(R.id.txtConfirmPassword);
        // The last field submits with the IME Go action.
        confirmPasswordField.setOnEditorActionListener(new SettingsEditorActionListener(this));

        findViewById(R.id.vChangePassword).setOnClickListener(new SettingsPasswordClickListener(this));
        setClickListeners(this, R.id.vBlockedUsers, R.id.vPrivacy, R.id.vLogout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vBlockedUsers:
                BlockedUsersActivity.start(this);
                break;
            case R.id.vPrivacy:
                PrivacyActivity.start(this);
                break;
            case R.id.vLogout:
                showConfirmDialog(getString(R.string.title_logout), getString(R.string.confirm_logout),
                        "dlg_logout", new SettingsLogoutCallback(this));
                break;
        }
    }

    /**
     * Flags the first empty field, or the confirmation when it differs from the new password, and
     * sends nothing then. Returns true once the request is sent.
     */
    final boolean changePassword() {
        String current = currentPasswordField.getText().toString();
        String password = newPasswordField.getText().toString();
        String confirm = confirmPasswordField.getText().toString();
        if (TextUtils.isEmpty(current)) {
            shakeView(currentPasswordField);
        } else if (TextUtils.isEmpty(password)) {
            shakeView(newPasswordField);
        } else if (!password.equals(confirm)) {
            shakeView(confirmPasswordField);
        } else {
            hideKeyboard();
            showHoldOn();
            userService.changePassword(current, password, new SettingsPasswordChangeCallback(this));
            return true;
        }
        return false;
    }
}
