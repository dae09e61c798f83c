/*
 * Handles the reply to a feed item deletion that the delete dialog listener started. It always
 * hides the lock UI first. On success it removes that talk from every tab fragment created so far;
 * otherwise it shows the server's error.
 */
package net.jalrirel.zenvafen;

import com.zenvafen.TalkListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.TicTalk;

import net.jalrirel.zenvafen.fragments.FeedFragment;

class DeleteResultCallback 
	implements TalkListener
{

	final FeedsDeleteDialogListener parent;

	DeleteResultCallback(FeedsDeleteDialogListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onResponse(TicTalk response, ApiResponse info) {
		parent.activity.hideLockUi();
		if (info.isSuccess()) {
			for (FeedFragment f : parent.activity.tabFragments) {
				if (f != null)
					f.removeItem(parent.talk);
			}
		} else {
			parent.activity.showMessageDialog(info.getErrorMessage(), "dlg_delete_failed");
		}
	}
}
