/*
 * Text entry dialog for a user's profile note, built on CreateTextDialog. The input starts with
 * the user's current about-me text, and pressing the done view sends the typed text to a
 * TextEntryListener and closes the dialog.
 */
package net.jalrirel.zenvafen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvafen.model.User;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.fragments.compose.CreateTextDialog;

public class ProfileNoteDialog extends CreateTextDialog {
	public static ProfileNoteDialog newInstance(User user) {
		ProfileNoteDialog dialog = new ProfileNoteDialog();
		Bundle args = new Bundle();
		args.putParcelable("key_user", user);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		if (user.getAboutMe() == null) {
		}
		messageInput.setText(user.getAboutMe());
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.vDone:
				// Passed exactly as typed, even when empty.
				String msg = messageInput.getText().toString();
				if (getTextListener() != null) {
					getTextListener().onTextEntered(this, msg);
				}
				dismiss();
				break;
		}
	}

	/**
	 * Looks at the target fragment first, then the host activity; returns null when neither
	 * implements TextEntryListener, and the text is then not delivered.
	 */
	private TextEntryListener getTextListener() {
		if (getTargetFragment() instanceof TextEntryListener) {
			return (TextEntryListener) getTargetFragment();
		}
		if (getActivity() instanceof TextEntryListener) {
			return (TextEntryListener) getActivity();
		}
		return null;
	}
}
