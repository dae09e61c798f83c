/*
 * Spreads the reply for one talk across all created feed tabs. On success each tab receives the
 * new like count and liked flag. On a failure with a non-empty error message each tab refreshes
 * that talk, and a failure without a message changes nothing.
 */
package net.jalrirel.zenvafen;

import android.text.TextUtils;

import com.zenvafen.TalkPageListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.TicTalk;

import net.jalrirel.zenvafen.fragments.FeedFragment;

class FeedsTalkListener
	implements TalkPageListener {

	final FeedsActivity activity;
	
	FeedsTalkListener(FeedsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(TicTalk talk, int likes, boolean liked, ApiResponse info) {
		if(info.isSuccess()) {
			for(FeedFragment ff : activity.tabFragments) {
				if(ff != null)
					ff.updateItem(talk, likes, liked);
			}
		} else {
			if(!TextUtils.isEmpty(info.getErrorMessage())) {
				for(FeedFragment ff : activity.tabFragments) {
					if(ff != null)
						ff.refreshTalk(talk);
				}
			}
		}
	}
	
}
