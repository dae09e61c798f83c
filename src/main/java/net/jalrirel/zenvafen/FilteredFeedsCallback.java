package net.jalrirel.zenvafen;

import com.zenvafen.TalkListListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.TicTalk;

import net.jalrirel.zenvafen.fragments.FeedFragment;

import java.util.ArrayList;

class FilteredFeedsCallback
	implements TalkListListener
{

	final FeedFragment fragment;
	final FeedsActivity activity;
	
	FilteredFeedsCallback(FeedsActivity activity, FeedFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(ArrayList<TicTalk> items, int page, ApiResponse info) {
		if (info.isSuccess()) {
			fragment.updateTalks(items, page);
		} else {
			// A failed request still reaches updateTalks with an empty list, so the fragment always
			// hears back for that page.
			fragment.updateTalks(new ArrayList<TicTalk>(), page);
		}		
	}
	
}
