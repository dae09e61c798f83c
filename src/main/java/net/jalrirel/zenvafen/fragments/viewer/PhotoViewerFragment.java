/*
 * Photo viewer that decodes the image file at the TicTalk's path and shows it in the base layout's
 * content frame.
 */
package net.jalrirel.zenvafen.fragments.viewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvafen.model.TicTalk;

import net.appwe.zenvafen.R;

public class PhotoViewerFragment extends BaseViewerFragment {


	public static PhotoViewerFragment newInstance(TicTalk ticTalk, boolean preview, boolean disableChat) {
		Bundle args = new Bundle();
		args.putParcelable("tictalk", ticTalk);
		args.putBoolean("preview", preview);
		args.putBoolean("disable_chat", disableChat);

		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	protected void inflateContent(LayoutInflater inflater, ViewGroup parent) {
		// attachToRoot is true, so the returned view is the content frame itself, and findViewById
		// searches the frame's children.
		View root = inflater.inflate(R.layout.frg_view_photo, parent, true);

		ImageView imgImage = (ImageView) root.findViewById(R.id.imgPreview);

		// decodeFile returns null when the file is missing or cannot be decoded as an image; the
		// ImageView is then left empty.
		Bitmap bitmap = BitmapFactory.decodeFile(ticTalk.getFileUrl());
		if (bitmap != null) {
			imgImage.setImageBitmap(bitmap);
		}

	}
}
