/*
 * Closes the how-it-works screen by finishing its activity when the attached view is clicked.
 */
package net.jalrirel.zenvafen;

import android.view.View;

class HowItWorksCloseListener
	implements View.OnClickListener
{
	
	final HowItWorksActivity activity;
	
	HowItWorksCloseListener(HowItWorksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
