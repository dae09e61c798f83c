/*
 * Adapts the audio fragment's MediaPlayer to the MediaController widget's control interface, so
 * the on-screen controls drive playback. Every call reads fragment.mediaPlayer at call time
 * instead of keeping its own reference. Exceptions thrown when the player is in the wrong state
 * are swallowed, so commands become no-ops and queries fall back to 0 or false.
 */
package net.jalrirel.zenvafen.fragments.viewer;

import android.widget.MediaController;

class AudioPlayerControl implements MediaController.MediaPlayerControl {
	final AudioViewerFragment fragment;

	AudioPlayerControl(AudioViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void start() {
		try {
			fragment.mediaPlayer.start();
		} catch (IllegalStateException ignored) {

		}
	}

	@Override
	public void pause() {
		try {
			fragment.mediaPlayer.pause();
		} catch (IllegalStateException ignored) {

		}
	}

	@Override
	public int getDuration() {

		// Stays 0 when the player cannot report a duration yet, so the controller shows an empty
		// time.
		int time = 0;

		try {
			time = fragment.mediaPlayer.getDuration();
		} catch (IllegalStateException ignored) {

		}

		return time;
	}

	@Override
	public int getCurrentPosition() {

		int time = 0;

		// Catches any Exception, not only IllegalStateException, so every failure reads as
		// position 0.
		try {
			time = fragment.mediaPlayer.getCurrentPosition();
		} catch (Exception ignore) {

		}

		return time;

	}

	@Override
	public void seekTo(int i) {
		try {
			fragment.mediaPlayer.seekTo(i);
		} catch (IllegalStateException ex) {

		}
	}

	@Override
	public boolean isPlaying() {

		boolean playing = false;

		try {
			playing = fragment.mediaPlayer.isPlaying();
		} catch (IllegalStateException ignore) {

		}

		return playing;
	}

	@Override
	public int getBufferPercentage() {
		// Always reports 0 percent buffered; the player reads from a local file.
		return 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}
}
