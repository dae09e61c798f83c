/*
 * Finishes the hosting activity when the audio viewer's done button is tapped.
 */
package net.jalrirel.zenvafen.fragments.viewer;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final AudioViewerFragment fragment;

	FinishClickListener(AudioViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.getActivity().finish();
	}
}
