package net.jalrirel.zenvafen;

import com.zenvafen.TalkListListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.TicTalk;

import net.jalrirel.zenvafen.fragments.FeedFragment;

import java.util.ArrayList;

class FeedsCallback
	implements TalkListListener {

	final FeedFragment fragment;
	final FeedsActivity activity;
	
	FeedsCallback(FeedsActivity activity, FeedFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(ArrayList<TicTalk> items, int page, ApiResponse info) {
		if (info.isSuccess()) {
			fragment.appendPage(items, page);
		} else {
			// A failure still calls appendPage with an empty list, so the fragment hears back for
			// every requested page.
			fragment.appendPage(new ArrayList<TicTalk>(), page);
		}
	}

}
