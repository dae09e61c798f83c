/*
 * Finishes the pop activity when the view this listener is attached to is clicked.
 */
package net.jalrirel.zenvafen;

import android.view.View;

class PopCloseListener 
	implements View.OnClickListener {
	
	final PopActivity activity;
	
	PopCloseListener(PopActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();		
	}
}
