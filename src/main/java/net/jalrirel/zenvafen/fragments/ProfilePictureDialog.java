/*
 * Offers three profile picture choices: remove it, take one with the camera, or pick one from the
 * gallery. Each choice view maps to a ProfilePictureAction that goes to the host activity, which
 * must implement ProfilePictureListener, and the dialog then closes.
 */
package net.jalrirel.zenvafen.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import net.appwe.zenvafen.R;

public class ProfilePictureDialog extends DialogFragment
		implements View.OnClickListener {
	public static ProfilePictureDialog newInstance() {
		return new ProfilePictureDialog();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Inflated without a parent because AlertDialog receives the view through setView.
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_change_profile_picture, null, false);
		v.findViewById(R.id.vRemovePhoto).setOnClickListener(this);
		v.findViewById(R.id.vTakePhoto).setOnClickListener(this);
		v.findViewById(R.id.vChoosePhoto).setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.title_set_profile_picture).setView(v);
		return builder.create();
	}

	@Override
	public void onClick(View v) {
		ProfilePictureAction action = null;
		// Only the three views registered in onCreateDialog use this listener, so action is always
		// set by one of these cases.
		switch (v.getId()) {
			case R.id.vRemovePhoto:
				action = ProfilePictureAction.Remove;
				break;
			case R.id.vTakePhoto:
				action = ProfilePictureAction.Camera;
				break;
			case R.id.vChoosePhoto:
				action = ProfilePictureAction.Gallery;
				break;
		}
		((ProfilePictureListener) getActivity()).onProfilePictureAction(this, action);
		dismiss();
	}
}
