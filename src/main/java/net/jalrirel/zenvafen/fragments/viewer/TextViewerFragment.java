/*
 * Text viewer that reads a serialized message string from the TicTalk's file and shows it with the
 * sender's picture and name. It builds its own layout in onCreateView instead of the base one, so
 * inflateContent is empty and the base continue and discard buttons are not wired. When hosted as
 * a dialog it fills the screen with no frame or title, getListener returns the no-op callbacks,
 * and the done button dismisses it. Otherwise the done button finishes the activity.
 */
package net.jalrirel.zenvafen.fragments.viewer;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.ChatService;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.utils.ImageLoaderProvider;
import net.jalrirel.zenvafen.receivers.DownloadReceiver;

public class TextViewerFragment extends BaseViewerFragment {

	ChatService chatService;
	/**
	 * Returned by getListener while the fragment is hosted as a dialog.
	 */
	private final ViewerCallbacks listener = new NoOpViewerCallbacks(this);

	public static TextViewerFragment newInstance(TicTalk ticTalk, boolean preview, boolean disableChat) {
		Bundle args = new Bundle();
		args.putParcelable("tictalk", ticTalk);
		args.putBoolean("preview", preview);
		args.putBoolean("disable_chat", disableChat);

		TextViewerFragment fragment = new TextViewerFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run in onCreate because the style has to be set before the dialog is created.
		setStyle(STYLE_NO_FRAME, R.style.AppTheme);

		chatService = ChatService.create(getActivity());

		DownloadReceiver.cancelDownloadNotification(getActivity(), ticTalk);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.frg_view_text, parent, false);

		ImageView imgUserImage = (ImageView) root.findViewById(R.id.viewer_imgUserImage);
		TextView tvUsername = (TextView) root.findViewById(R.id.viewer_tvUsername);

		User user = ticTalk.getUser();
		if (user!=null) {
			ImageLoaderProvider.loadUrl(user.getPicture(), imgUserImage);
			tvUsername.setText(user.getName());
		} else {
			imgUserImage.setVisibility(View.INVISIBLE);
			tvUsername.setVisibility(View.INVISIBLE);
		}

		root.findViewById(R.id.viewer_vOpenChat).setOnClickListener(this);
		root.findViewById(R.id.viewer_vOpenChat).setVisibility(View.INVISIBLE);

		TextView tvContent = (TextView) root.findViewById(R.id.tvPreview);

		try {
			// resolveClass rejects every class except java.lang.String, and proxy classes are
			// always refused. A file holding any other object type fails with
			// InvalidClassException and ends in the catch below.
			ObjectInputStream is = new ObjectInputStream(new FileInputStream(ticTalk.getFileUrl())) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!String.class.getName().equals(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class in message file");
					}
					return super.resolveClass(desc);
				}

				@Override
				protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
					throw new InvalidClassException("Unexpected proxy class in message file");
				}
			};
			// Only String resolves, so the cast holds. Any read error skips setText, and the text
			// view keeps the content from its layout.
			String message = (String) is.readObject();
			tvContent.setText(message);
			is.close();
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
		}

		root.findViewById(R.id.vDone).setOnClickListener(new DismissClickListener(this));

		return root;
	}

	@Override
	protected void inflateContent(LayoutInflater inflater, ViewGroup parent) {

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		if (dialog != null) {
			// no title
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			// Matching the parent in both directions and using a transparent background let the
			// layout fill the screen instead of a framed dialog box.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		}

		return dialog;
	}

	@Override
	protected ViewerCallbacks getListener() {
		// getDialog() is non-null only when shown as a dialog. In that case continue and discard
		// go to the no-op callbacks; otherwise the base lookup applies.
		return getDialog()!=null ? listener : super.getListener();
	}


}
