package net.jalrirel.zenvafen;

import android.support.v4.view.dx;

class FeedsPageListener
	implements dx {

	final FeedsActivity activity;
	
	FeedsPageListener(FeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int arg0, float arg1, int arg2) {
		// nothing
	}

	@Override
	public void b(int arg0) {
		// Slots in tabFragments stay null until that tab's fragment exists, hence the check.
		if (activity.tabFragments[arg0] != null)
			activity.tabFragments[arg0].onShown();
	}

	@Override
	public void a(int arg0) {
		// nothing		
	}

}
