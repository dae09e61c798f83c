/*
 * Lists the user's visible Google+ people, using the apiClient inherited from
 * GooglePlusLoginActivity. Pages are requested from Plus PeopleApi.loadVisible with
 * GoogleFriendsCallback. pageToken carries the token for the next page between requests. googleIds
 * and pageToken are saved across recreation, and the first load starts only once the client is
 * connected.
 */
package net.jalrirel.zenvafen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.ResultCallback;
import com.zenvafen.UserService;
import com.zenvafen.model.User;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.fragments.FriendsFragment;
import net.jalrirel.zenvafen.fragments.UserActionListener;
import net.jalrirel.zenvafen.fragments.UserListFragment;

public class ExploreGoogleFriendsActivity extends GooglePlusLoginActivity implements UserActionListener {
	UserService manager;
	FriendsFragment friendsFragment;

	public static void start(Context context) {
		Intent intent = new Intent(context, ExploreGoogleFriendsActivity.class);
		context.startActivity(intent);
	}

	String pageToken = null;
	ArrayList<String> googleIds = null;
	/**
	 * The callback is built during field initialization and holds this activity.
	 */
	ResultCallback<com.google.android.gms.plus.People.LoadPeopleResult> peopleCallback = new GoogleFriendsCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explore_google_friends);

		manager = UserService.create(this);

		if (savedInstanceState == null) {
			friendsFragment = FriendsFragment.newInstance(0);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.frmUsersFragmentContainer, friendsFragment, "frg_friends").commit();
			getSupportFragmentManager().executePendingTransactions();
		} else {
			friendsFragment = (FriendsFragment) getSupportFragmentManager()
					.findFragmentByTag("frg_friends");
			googleIds = savedInstanceState.getStringArrayList("gids");
			// Both values are restored so paging can go on from where it stopped.
			pageToken = savedInstanceState.getString("page_token");
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		// Refreshing once the client is connected lets the first page load, since onPageRequested
		// needs a connected client.
		hideLockUi();
		friendsFragment.onRefresh();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putStringArrayList("gids", googleIds);
		outState.putString("page_token", pageToken);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onUserClicked(UserListFragment fragment, User user) {

	}

	@Override
	public void onUserCheckedChanged(UserListFragment fragment, User user,
			boolean value) {

	}

	@Override
	public boolean onPageRequested(UserListFragment fragment, int page) {
		boolean loading = false;

		// Page 0 or below starts over with a null token, and later pages are sent only while a
		// token is held. Both cases need a connected client. Example: page 1 with a null pageToken
		// returns false, so the fragment sees no load running.
		if ((page <= 0 || pageToken != null) && apiClient != null
				&& apiClient.isConnected()) {
			com.google.android.gms.plus.Plus.PeopleApi.loadVisible(apiClient, page <= 0 ? null : pageToken)
					.setResultCallback(peopleCallback);
			loading = true;
		}

		return loading;
	}

	@Override
	public boolean isUserChecked(UserListFragment fragment, User user) {
		return false;
	}

}
