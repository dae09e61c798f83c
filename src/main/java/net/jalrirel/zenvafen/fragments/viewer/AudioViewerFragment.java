/*
 * Plays an audio file whose path comes from the TicTalk, with a MediaController shown over the
 * layout. onCreateView builds the base layout, creates the controller and a MediaPlayer, prepares
 * the file synchronously and starts playback. onPrepared then attaches AudioPlayerControl to the
 * controller and sets prepared, which ShowControllerClickListener checks before giving the
 * controller focus. Tapping the parent view shows the controls, and the done button finishes the
 * activity. onStop pauses the player and onDestroyView releases it.
 */
package net.jalrirel.zenvafen.fragments.viewer;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import com.zenvafen.model.TicTalk;

import java.io.File;
import java.io.IOException;

import net.appwe.zenvafen.R;

public class AudioViewerFragment extends BaseViewerFragment implements MediaPlayer.OnPreparedListener {

	MediaPlayer mediaPlayer;
	MediaController mediaController;
	/**
	 * Set only in onPrepared, so it stays false if setting the source or preparing throws.
	 */
	boolean prepared = false;

	/**
	 * Created along with the fragment, before onCreateView makes the player; this works because it
	 * reads mediaPlayer only when called.
	 */
	private MediaController.MediaPlayerControl playerControl = new AudioPlayerControl(this);

	public static AudioViewerFragment newInstance(TicTalk ticTalk, boolean preview, boolean disableChat) {
		Bundle args = new Bundle();
		args.putParcelable("tictalk", ticTalk);
		args.putBoolean("preview", preview);
		args.putBoolean("disable_chat", disableChat);

		AudioViewerFragment fragment = new AudioViewerFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frg_view_audio;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, parent, savedInstanceState);

		View v = root.findViewById(R.id.parent);


		mediaController = new MediaController(getActivity());
		mediaController.setAnchorView(v);


		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);

		try {
			mediaPlayer.setDataSource(getActivity(), Uri.fromFile(new File(ticTalk.getFileUrl())));
			mediaPlayer.prepare();

			mediaPlayer.start();

		} catch (IOException e) {
			// On failure the player stays unprepared and the view is still returned; onPrepared is
			// not reached, so the controller never gets a player.
			e.printStackTrace();
		}

		root.findViewById(R.id.parent).setOnClickListener(new ShowControllerClickListener(this));

		if (preview) {
			root.findViewById(R.id.vDone).setVisibility(View.GONE);
		}
		root.findViewById(R.id.vDone).setOnClickListener(new FinishClickListener(this));

		return root;
	}

	@Override
	protected void inflateContent(LayoutInflater inflater, ViewGroup parent) {

	}

	@Override
	public void onStop() {
		super.onStop();

		// pause() throws IllegalStateException when the player was never prepared. The player is
		// kept for the return to the screen and released with the view.
		try {
			mediaPlayer.pause();
		} catch (IllegalStateException ignored) {

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mediaPlayer.release();
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		mediaController.setMediaPlayer(playerControl);
		mediaController.requestFocus();

		prepared  = true;
	}


}
