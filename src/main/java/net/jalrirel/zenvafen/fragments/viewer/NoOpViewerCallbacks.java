/*
 * A ViewerCallbacks whose continue and discard handlers do nothing; TextViewerFragment returns it
 * while shown as a dialog.
 */
package net.jalrirel.zenvafen.fragments.viewer;

import com.zenvafen.model.TicTalk;

class NoOpViewerCallbacks implements ViewerCallbacks {
	final TextViewerFragment fragment;

	NoOpViewerCallbacks(TextViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onContinue(BaseViewerFragment baseFragment, TicTalk ticTalk) {

	}

	@Override
	public void onDiscard(BaseViewerFragment baseFragment, TicTalk ticTalk) {

	}
}
