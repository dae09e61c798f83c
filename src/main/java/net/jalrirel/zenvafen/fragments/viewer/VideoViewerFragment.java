/*
 * Video viewer that plays the TicTalk's file in a VideoView placed in the base layout's content
 * frame, with a MediaController for the playback controls. inflateContent runs from the base
 * onCreateView. It builds the controller, sizes the VideoView to the display, sets the file URI
 * and registers this fragment for preparation. onPrepared records the player and starts playback,
 * so video begins only once the file is prepared. Tapping the parent view shows the controls.
 */
package net.jalrirel.zenvafen.fragments.viewer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.zenvafen.model.TicTalk;

import java.io.File;

import net.appwe.zenvafen.R;

public class VideoViewerFragment extends BaseViewerFragment implements MediaPlayer.OnPreparedListener {

	MediaController mediaController;
	private static Context appContext;
	private MediaPlayer mediaPlayer;
	private VideoView videoView;
	private View rootView;
	private boolean prepared;

	public static VideoViewerFragment newInstance(Context ctx, TicTalk ticTalk, boolean preview, boolean disableChat) {
		Bundle args = new Bundle();
		args.putParcelable("tictalk", ticTalk);
		args.putBoolean("preview", preview);
		args.putBoolean("disable_chat", disableChat);

		VideoViewerFragment fragment = new VideoViewerFragment();
		fragment.setArguments(args);
		// One static context is shared by all instances, so the latest newInstance call wins.
		// inflateContent sizes the view with the fragment's own activity instead.
		VideoViewerFragment.appContext = ctx;

		return fragment;
	}

	@Override
	protected void inflateContent(LayoutInflater inflater, ViewGroup parent) {
		rootView = inflater.inflate(R.layout.frg_view_video, parent, true);
		videoView = (VideoView) rootView.findViewById(R.id.videoView);

		mediaController = new MediaController(getActivity());

		// Anchored to the inflated result, which is the content frame because attachToRoot is
		// true.
		mediaController.setAnchorView(rootView);

		//Size the video view to the display.
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The cast requires the VideoView's parent in frg_view_video to be a RelativeLayout;
		// otherwise it throws ClassCastException.
		android.widget.RelativeLayout.LayoutParams params = ( RelativeLayout.LayoutParams ) videoView.getLayoutParams();
		params.width = metrics.widthPixels;
		params.height = metrics.heightPixels;
		params.leftMargin = 0;
		videoView.setLayoutParams(params);

		videoView.setMediaController(mediaController);

		Uri uri = Uri.fromFile(new File(ticTalk.getFileUrl()));

		videoView.setVideoURI(uri);
		videoView.requestFocus();

		videoView.setOnPreparedListener(this);

		rootView.findViewById(R.id.parent).setOnClickListener(new VideoControllerClickListener(this));

	}



	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		prepared = true;
		this.mediaPlayer = mediaPlayer;
		// Playback starts only here, so nothing plays before the VideoView reports the file as
		// prepared.
		videoView.start();
	}
}
