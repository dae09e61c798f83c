/*
 * Downloads a Google Plus user's profile picture off the main thread, re-encodes it as JPEG and
 * stores it on the user as Base64 text. It then returns the user as the login activity's result.
 * cancel() sets a flag that is checked after the download and again before delivery.
 */
package net.jalrirel.zenvafen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;

import com.zenvafen.model.User;

import java.io.ByteArrayOutputStream;

class GooglePlusPhotoTask
	extends AsyncTask<User, Void, User> {

	final GooglePlusLoginActivity activity;
	private boolean cancelled = false;
	
	GooglePlusPhotoTask(GooglePlusLoginActivity activity) {
		this.activity = activity;
	}
	
	public void cancel() {
		cancelled = true;
	}
	
	@Override
	protected User doInBackground(User... params) {
		User user = params[0];
		try {
			String url = user.getPicture();
			// drop the size parameter to get the full-size picture
			if(url.endsWith("?sz=50"))
				url = url.substring(0, url.length() - "?sz=50".length());
			// E.g. "photo?sz=50" becomes "photo"; other URLs pass through unchanged.
			com.koushikdutta.ion.builder.Builders.Any.B req = com.koushikdutta.ion.Ion.with(activity).load(url);
			Bitmap photoImg = req.asBitmap().get();
			if(cancelled) return null;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// JPEG at quality 80; the bitmap is recycled right after this, so it is unusable past
			// this point.
			photoImg.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			photoImg.recycle();
			byte[] profileImg = baos.toByteArray();
			// An empty encoding leaves the picture URL in place.
			if(profileImg != null && profileImg.length > 0)
				user.setPicture(Base64.encodeToString(profileImg, 0));
		} catch(Exception ex) {
			// Any failure, including a null picture URL, yields null.
			ex.printStackTrace();
			com.crashlytics.android.Crashlytics.getInstance().core.logException(ex);
			return null;
		}
		return user;
	}
	
	@Override
	protected void onPostExecute(User user) {
		finishWithUser(user);
	}

	protected void finishWithUser(User user) {
		super.onPostExecute(user);
		if (!cancelled) {
			if(user == null) {
				// A null user gives result code 1000 with no intent data.
				activity.setResult(1000);
				activity.finish();
			} else {
				Intent res = new Intent();
				res.putExtra("user", user);
				activity.setResult(Activity.RESULT_OK, res);
				activity.finish();
			}
		}
	}

}
