/*
 * Focuses the video controller and shows it with no timeout when the video area is tapped.
 */
package net.jalrirel.zenvafen.fragments.viewer;

import android.view.View;

class VideoControllerClickListener implements View.OnClickListener {
	final VideoViewerFragment fragment;

	VideoControllerClickListener(VideoViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.mediaController.requestFocus();
		fragment.mediaController.show(0);
	}
}
