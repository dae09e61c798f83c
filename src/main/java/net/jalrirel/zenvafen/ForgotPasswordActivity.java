/*
 * Asks for an email address and requests a password reset through UserApi.forgetPassword, with
 * this activity as the listener. The action bar's send item triggers the request. onResponse then
 * shows a success dialog or the error message from the response.
 */
package net.jalrirel.zenvafen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;

import com.zenvafen.ForgetPasswordListener;
import com.zenvafen.UserApi;
import com.zenvafen.api.ApiResponse;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.BaseActivity;
import net.jalrirel.zenvafen.views.SignUpFieldView;

public class ForgotPasswordActivity extends BaseActivity implements
		ForgetPasswordListener {

	public static void start(Context context) {
		Intent intent = new Intent(context, ForgotPasswordActivity.class);
		context.startActivity(intent);
	}

	private UserApi auth;
	private SignUpFieldView emailField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ab_icon);

		auth = UserApi.getInstance(this);
		emailField = (SignUpFieldView) findViewById(R.id.vEmail);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_forgot_password, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem selected) {

		boolean hasHandled = true;
		int id = selected.getItemId();

		if (id == R.id.action_send)
			submitReset();
		else
			hasHandled = super.onOptionsItemSelected(selected);

		return hasHandled;
	}

	private void submitReset() {
		String email = emailField.getText();

		// Patterns.EMAIL_ADDRESS must match the whole string. On no match a dialog is shown and no
		// request is sent.
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
			showMessageDialog(R.string.err_invalid_email_address,
					"dlg_invalid_email");
		else {
			showHoldOn();
			auth.forgetPassword(email, this);
		}
	}

	@Override
	public void onResponse(String email, ApiResponse response) {
		// The waiting UI shown in submitReset is hidden first, whatever the outcome.
		hideLockUi();
		if (response.isSuccess()) {
			showMessageDialog(R.string.request_reset_ok, "req_reset_ok",
					true);
		} else {
			showMessageDialog(response.getErrorMessage(), "req_reset_failed");
		}
	}
}
