package net.jalrirel.zenvafen;

import com.zenvafen.ProfileListener;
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
		// Reloads the profile regardless of outcome. The activity must implement ProfileListener.
		activity.userApi.getCurrentProfile((ProfileListener) activity);
	}
	
}
