/*
 * Hands the encoded base64 string to the picker's host, together with the picker's payload and
 * request code; the error argument is not forwarded.
 */
package net.jalrirel.zenvafen.fragments;

import net.jalrirel.zenvafen.utils.Base64Callback;

class ResizeResultListener implements Base64Callback
{
	final ImagePickerFragment fragment;

	ResizeResultListener(ImagePickerFragment f)
	{
		this.fragment = f;
	}

	@Override
	public void onDecoded(Exception error, String base64)
	{
		fragment.host.onImagePicked(fragment.object, fragment.requestCode, base64);
	}
}
