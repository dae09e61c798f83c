/*
 * Full-screen, frameless overlay offering four ways to send something to a recipient: photo,
 * voice, video or direct message. When the view is created the four buttons slide outward by
 * send_buttons_orbit and the background fades in. Tapping a button calls the matching method of
 * the host activity's SendOptionsListener with the current user and the recipient, then closes the
 * overlay; the recipient travels in the arguments bundle under "to".
 */
package net.jalrirel.zenvafen.fragments;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenvafen.UserApi;
import com.zenvafen.model.User;

import net.appwe.zenvafen.R;

public class SendOptionsDialog extends DialogFragment
		implements View.OnClickListener {
	User currentUser;
	User recipient;
	private View photoButton, voiceButton, videoButton, messageButton;

	public static SendOptionsDialog newInstance(User to) {
		Bundle args = new Bundle();
		args.putParcelable("to", to);
		SendOptionsDialog frg = new SendOptionsDialog();
		frg.setArguments(args);
		return frg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.AppTheme);
		// Keeps the instance across configuration changes, so currentUser and recipient are not
		// read again.
		setRetainInstance(true);
		// Read once here; every button sends from this same user.
		currentUser = UserApi.getCurrentUser();
		recipient = getArguments().getParcelable("to");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frg_send, container, false);
		photoButton = v.findViewById(R.id.vSendPhoto);
		voiceButton = v.findViewById(R.id.vSendVoice);
		videoButton = v.findViewById(R.id.vSendVideo);
		messageButton = v.findViewById(R.id.vSendDirectMessage);
		photoButton.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		videoButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		// The close view has no case in onClick, so tapping it only dismisses.
		v.findViewById(R.id.vClose).setOnClickListener(this);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Photo moves up, voice left, video down and message right, each by this distance in
		// pixels.
		int distance = (int) getResources().getDimension(R.dimen.send_buttons_orbit);
		ObjectAnimator.ofFloat(photoButton, "translationY", 0, -distance).start();
		ObjectAnimator.ofFloat(voiceButton, "translationX", 0, -distance).start();
		ObjectAnimator.ofFloat(videoButton, "translationY", 0, distance).start();
		ObjectAnimator.ofFloat(messageButton, "translationX", 0, distance).start();
		Animation fade_in = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
		// 400 ms fade-in for the background.
		fade_in.setDuration(400);
		view.findViewById(R.id.fragment_background).startAnimation(fade_in);
	}

	@Override
	public void onClick(View v) {
		// The host activity must implement SendOptionsListener; this cast runs on every click,
		// including the close view.
		SendOptionsListener outgoing = (SendOptionsListener) getActivity();
		switch (v.getId()) {
			case R.id.vSendPhoto:
				outgoing.onSendPhoto(currentUser, recipient);
				break;
			case R.id.vSendVoice:
				outgoing.onSendVoice(currentUser, recipient);
				break;
			case R.id.vSendVideo:
				outgoing.onSendVideo(currentUser, recipient);
				break;
			case R.id.vSendDirectMessage:
				outgoing.onSendDirectMessage(currentUser, recipient);
				break;
		}
		dismiss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog d = super.onCreateDialog(savedInstanceState);
		if (d != null) {
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Stretches the window over the screen and makes its background transparent, so only
			// the layout's own background shows.
			d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}
		return d;
	}
}
