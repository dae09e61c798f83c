/*
 * When a response arrives, requests the current profile again through the activity's userApi,
 * passing the activity itself as the argument.
 */
package net.jalrirel.zenvafen;

import com.zenvafen.ResponseListener;
import com.zenvafen.api.ApiResponse;

class MyProfileCallback
	implements ResponseListener {

	final MyProfileActivity activity;
	
	MyProfileCallback(MyProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ApiResponse info) {
		// Reloads the profile regardless of outcome.
		activity.userApi.getCurrentProfile(activity);
	}
	
}
