/*
 * Lets the signed-in user edit their profile. onCreate loads the current user from UserApi, fills
 * the username field and three switches from it, and attaches listeners that send changes through
 * the UserService it creates. The about-me text is edited in a ProfileNoteDialog, and the result
 * comes back through onTextEntered. Privacy, about-me and username requests show a waiting UI
 * first and pass a callback that holds this activity.
 */
package net.jalrirel.zenvafen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.zenvafen.UserApi;
import com.zenvafen.UserService;
import com.zenvafen.model.ProfileType;
import com.zenvafen.model.User;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.BaseActivity;
import net.jalrirel.zenvafen.fragments.ProfileNoteDialog;
import net.jalrirel.zenvafen.fragments.TextEntryListener;
import net.jalrirel.zenvafen.views.BetterSwitch;

public class EditProfileActivity extends BaseActivity implements View.OnClickListener, TextEntryListener {

	public static void start(Context context) {
		Intent intent = new Intent(context, EditProfileActivity.class);
		context.startActivity(intent);
	}

	UserService manager;
	User currentUser;
	EditText usernameField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);

		android.support.v7.app.ActionBar ab = getSupportActionBar();

		ab.setDisplayShowHomeEnabled(true);
		ab.setIcon(R.drawable.ab_icon);

		manager = UserService.create(this);
		// The current user must be non-null here, because its name and flags are read straight
		// away.
		currentUser = UserApi.getCurrentUser();

		usernameField = (EditText) findViewById(R.id.txtUsername);
		BetterSwitch privacySwitch = (BetterSwitch) findViewById(R.id.switchPrivacy);

		View clickableView = findViewById(R.id.vAboutMe);
		clickableView.setOnClickListener(this);
		usernameField.setText(currentUser.getName());

		// Checked means private, since the switch is on only when the profile type is Private.
		privacySwitch.setChecked(currentUser.getProfileType() == ProfileType.Private);
		ToggleSwitchListener listener = new ToggleSwitchListener(this, privacySwitch);
		privacySwitch.setOnCheckedChangeListener(listener);

		BetterSwitch postSwitch = (BetterSwitch) findViewById(R.id.switchAllowPosts);
		postSwitch.setChecked(currentUser.isWallPostAllowed());
		postSwitch.setOnCheckedChangeListener(new AllowSwitchListener(this, postSwitch));

		BetterSwitch privateFriendsSwitch = (BetterSwitch) findViewById(R.id.switchHideFriends);
		// The switch hides friends, so its checked state is the inverse of isPublicFriendsList.
		privateFriendsSwitch.setChecked(!currentUser
				.isPublicFriendsList());
		privateFriendsSwitch.setOnCheckedChangeListener(new PublicListSwitchListener(this, privateFriendsSwitch));

		usernameField.setOnEditorActionListener(new EditorDoneListener(this));
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown for this screen.
		return false;
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.vAboutMe) {
			ProfileNoteDialog.newInstance(currentUser).show(
					getSupportFragmentManager(), "dlg_change_about");
		} 
	}

	@Override
	public void onTextEntered(ProfileNoteDialog dialog, String text) {
		showHoldOn();
		manager.changeAboutMe(text, new AboutChangeCallback(this));
	}

	/**
	 * The callback gets both the switch and the requested value, so it knows which view and state
	 * the request was for.
	 */
	void updatePrivacy(BetterSwitch view, boolean isPrivate) {
		showHoldOn();
		manager.changePrivacy(isPrivate, new SwitchRevertCallback(this, view,
				isPrivate));
	}

	final void saveUsername() {
		String name = usernameField.getText().toString();

		// TextUtils.isEmpty catches null and zero-length names, which shake the field and send
		// nothing. Names made only of whitespace still pass.
		if (TextUtils.isEmpty(name))
			shakeView(usernameField);
		else {
			showLockUi(R.string.change_username);
			manager.changeName(name, new UsernameChangeListener(this, name));
		}
	}
}
