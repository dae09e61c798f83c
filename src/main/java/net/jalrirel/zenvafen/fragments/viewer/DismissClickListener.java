/*
 * Closes the text viewer: it dismisses the viewer when shown as a dialog, and otherwise finishes
 * the hosting activity.
 */
package net.jalrirel.zenvafen.fragments.viewer;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final TextViewerFragment fragment;

	DismissClickListener(TextViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.getDialog() != null)
			fragment.dismiss();
		else
			fragment.getActivity().finish();
	}
}
