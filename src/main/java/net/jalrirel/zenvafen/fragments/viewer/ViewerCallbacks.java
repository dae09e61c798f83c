/*
 * Receives the viewer's continue and discard choices, along with the viewer and its TicTalk.
 */
package net.jalrirel.zenvafen.fragments.viewer;

import com.zenvafen.model.TicTalk;

public interface ViewerCallbacks {

	void onContinue(BaseViewerFragment baseFragment, TicTalk ticTalk);

	void onDiscard(BaseViewerFragment baseFragment, TicTalk ticTalk);

}
