/*
 * Fetches the signed-in Facebook user's profile off the main thread and swaps its picture URL for
 * the Base64 text of the downloaded image. It then returns the profile to the login activity as
 * its result. doInBackground does the blocking work with help from downloadAsBase64 and
 * encodeBase64, and onPostExecute delivers through finishWithUser. Calling cancel() stops the
 * delivery.
 */
package net.jalrirel.zenvafen;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.AccessToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.jalrirel.zenvafen.models.FBUser;

import org.json.JSONObject;

class FacebookProfileTask extends AsyncTask<Void, Void, FBUser> {
	/**
	 * This flag is separate from AsyncTask's own cancel state; cancel() here only sets this field.
	 */
	private boolean cancelled = false;
	final FacebookLoginActivity activity;
	
	FacebookProfileTask(FacebookLoginActivity activity) {
		this.activity = activity;
	}
	
	public void cancel() {
		cancelled = true;
	}
	
	@Override
	protected FBUser doInBackground(Void... params) {
		try {
			com.koushikdutta.ion.builder.Builders.Any.B req = com.koushikdutta.ion.Ion.with(activity).load(com.zenvafen.api.ServerAddress.resolve("https://graph.facebook.com/me"));
			String rsp = req
					.addQuery("fields", "id,name,email,birthday,picture.type(large),about,bio")
					.addQuery("access_token", AccessToken.getCurrentAccessToken().getToken())
					.asString().get();
			// Checked after the blocking request, so a cancelled task skips parsing and the
			// picture download.
			if(cancelled) return null;
			FBUser user = FBUser.parseUser(new JSONObject(rsp));
			
			String pictureUrl = user.getPictureUrl();
			if(!TextUtils.isEmpty(user.getPictureUrl())) {
				// the picture download is retried once before giving up
				int attempt = 0;
				while(attempt < 2) {
					try {
						String photoData = downloadAsBase64(pictureUrl);
						if(photoData != null) {
							user.setPictureUrl(photoData);
							return user;
						} else {
							// An empty picture body keeps the original picture URL on the user.
							if(cancelled) return null;
							return user;
						}
					} catch(Exception e) {
						com.crashlytics.android.Crashlytics.getInstance()
							.core.logException(e);
						e.printStackTrace();
						// The first failure sets attempt to 1 and loops again. A second failure
						// returns null, which drops the already parsed profile as well.
						if(attempt < 1) attempt++;
						else return null;
					}
				}
				return user;
			} else {
				return user;
			}
		} catch(Exception ex) {
			com.crashlytics.android.Crashlytics.getInstance()
				.core.logException(ex);
			ex.printStackTrace();
		}
		return null;
	}
	
	private String downloadAsBase64(String url) throws IOException {
		InputStream is = null;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		HttpURLConnection urlc = null;
		try {
			byte[] buffer = new byte[4096];
			URL photo_url = new URL(url);
			urlc = (HttpURLConnection) photo_url.openConnection(); 
			// Timeouts are in milliseconds: 10 seconds per read and 15 seconds to connect.
			urlc.setReadTimeout(10000);
	        urlc.setConnectTimeout(15000);
			urlc.setRequestMethod("GET");
			urlc.setDoInput(true);
			urlc.connect();
			urlc.getResponseCode();
			is = urlc.getInputStream();
			int r = 0;
			while((r = is.read(buffer)) > 0) {
				os.write(buffer, 0, r);
			}
			return encodeBase64(os);
		} finally {
			if(is != null) is.close();
		}
	}
	
	/**
	 * Returns null for an empty body, which the caller treats as having no picture.
	 */
	private String encodeBase64(ByteArrayOutputStream os) {
		byte[] data = os.toByteArray();
		if(data != null && data.length > 0)
			return Base64.encodeToString(data, 0);
		else
			return null;
	}
	
	@Override
	protected void onPostExecute(FBUser user) {
		finishWithUser(user);
	}

	protected void finishWithUser(FBUser user) {
		super.onPostExecute(user);
		// When cancelled, no result is set and the activity is not finished.
		if (!cancelled) {
			Intent res = new Intent();
			res.putExtra("facebook_user", user);
			// Any failure yields a null user, which is reported with result code 100; the intent
			// is attached either way.
			activity.setResult(user != null ? Activity.RESULT_OK : 100, res);
			activity.finish();
		}
	}
}
