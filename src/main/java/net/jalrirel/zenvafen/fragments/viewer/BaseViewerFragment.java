/*
 * Shared base for viewer screens that each show one TicTalk and its sender. onCreate reads the
 * tictalk, preview and disable_chat arguments that each subclass's newInstance stores, so these
 * must be set before the fragment is created. onCreateView inflates getLayoutId() and lets the
 * subclass fill the content frame through inflateContent. It then shows the sender's picture and
 * name and wires the continue and discard buttons to onClick, which reports to whichever
 * ViewerCallbacks getListener finds.
 */
package net.jalrirel.zenvafen.fragments.viewer;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.utils.ImageLoaderProvider;

public abstract class BaseViewerFragment extends DialogFragment implements View.OnClickListener {

	TicTalk ticTalk;
	boolean preview;
	boolean disableChat;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		ticTalk = args.getParcelable("tictalk");
		preview = args.getBoolean("preview");
		// Defaults to false when the key is absent.
		disableChat = args.getBoolean("disable_chat", false);
	}

	protected int getLayoutId() {
		return R.layout.view_tictalk_fragment;
	}

	protected abstract void inflateContent(LayoutInflater inflater, ViewGroup parent);

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup parent, Bundle savedInstanceState) {
		View root = inflater.inflate(getLayoutId(), parent, false);
		inflateContent(inflater, (ViewGroup) root.findViewById(R.id.viewer_frmViewerContent));

		ImageView imgUserImage = (ImageView) root.findViewById(R.id.viewer_imgUserImage);
		TextView tvUsername = (TextView) root.findViewById(R.id.viewer_tvUsername);

		// A TicTalk without a user hides both views with INVISIBLE, so they still take up their
		// layout space.
		User user = ticTalk.getUser();
		if (user!=null) {
			ImageLoaderProvider.loadUrl(user.getPicture(), imgUserImage);
			tvUsername.setText(user.getName());
		} else {
			imgUserImage.setVisibility(View.INVISIBLE);
			tvUsername.setVisibility(View.INVISIBLE);
		}

		root.findViewById(R.id.viewer_vOpenChat).setOnClickListener(this);
		root.findViewById(R.id.viewer_vDiscard).setOnClickListener(this);
		root.findViewById(R.id.viewer_vContinue).setOnClickListener(this);

		// The save row stays visible only when previewing.
		if (!preview)
			root.findViewById(R.id.viewer_linSave).setVisibility(View.GONE);

		// Hidden in every case, and onClick has no case for its id, so a click on it does nothing.
		root.findViewById(R.id.viewer_vOpenChat).setVisibility(View.INVISIBLE);

		return root;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.viewer_vContinue:
				getListener().onContinue(this, ticTalk);
				break;
			case R.id.viewer_vDiscard:
				getListener().onDiscard(this, ticTalk);
				break;
			default:
				break;
		}
	}

	protected ViewerCallbacks getListener() {
		// Prefers a parent fragment that implements ViewerCallbacks, then the activity. It returns
		// null when neither does, so continue and discard need one of them to implement the
		// interface.
		return getParentFragment() instanceof ViewerCallbacks ? (ViewerCallbacks) getParentFragment() : (getActivity() instanceof ViewerCallbacks ? (ViewerCallbacks) getActivity() : null);
	}
}
