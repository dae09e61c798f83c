/*
 * Shows the audio controller on tap with no timeout, and gives it focus only after playback has
 * been prepared.
 */
package net.jalrirel.zenvafen.fragments.viewer;

import android.view.View;

class ShowControllerClickListener implements View.OnClickListener {
	final AudioViewerFragment fragment;

	ShowControllerClickListener(AudioViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.mediaController != null && fragment.prepared)
			fragment.mediaController.requestFocus();

		if (fragment.mediaController != null)
			fragment.mediaController.show(0);
	}
}
