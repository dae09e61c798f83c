/*
 * Lists the user's Facebook friends who can be found in the app. On first creation it adds a
 * FriendsFragment and starts FacebookLoginActivity with request code 1. A successful login runs a
 * Graph friends request with FacebookFriendsCallback. The fragment then asks for pages through
 * onPageRequested, which sends slices of 20 ids from facebookIds to UserService.exploreFacebook.
 * facebookIds is saved under "fbids" so pages can still be served after the activity is recreated.
 */
package net.jalrirel.zenvafen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.zenvafen.UserService;
import com.zenvafen.model.User;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.BaseActivity;
import net.jalrirel.zenvafen.fragments.FriendsFragment;
import net.jalrirel.zenvafen.fragments.UserActionListener;
import net.jalrirel.zenvafen.fragments.UserListFragment;

public class ExploreFacebookFriendsActivity extends BaseActivity implements UserActionListener {
	private UserService manager;
	FriendsFragment friendsFragment;

	public static void start(Context context) {
		Intent intent = new Intent(context, ExploreFacebookFriendsActivity.class);
		context.startActivity(intent);
	}

	ArrayList<String> facebookIds = null;
	GraphRequest.GraphJSONArrayCallback friendsCallback = new FacebookFriendsCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explore_faceook_friends);

		manager = UserService.create(this);

		if (savedInstanceState == null) {
			friendsFragment = FriendsFragment.newInstance(0);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.frmUsersFragmentContainer, friendsFragment, "frg_friends").commit();
			// Running the add at once attaches the fragment before the login activity is launched.
			getSupportFragmentManager().executePendingTransactions();

			// Request code 1 must match the check in onActivityResult.
			FacebookLoginActivity.start(this, false, 1);
		} else {
			friendsFragment = (FriendsFragment) getSupportFragmentManager()
					.findFragmentByTag("frg_friends");
			facebookIds = savedInstanceState.getStringArrayList("fbids");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Before any friends are loaded the list is null, and it is restored as null.
		outState.putStringArrayList("fbids", facebookIds);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				GraphRequest
						.newMyFriendsRequest(AccessToken.getCurrentAccessToken(),
								friendsCallback)
						.executeAsync();
			} else if (resultCode == 100) {
				showMessageDialog(R.string.read_fb_profile_failed, "read_fb_failed", true);
			} else {
				finish();
			}
		}
	}

	@Override
	public void onUserClicked(UserListFragment fragment, User user) {

	}

	@Override
	public void onUserCheckedChanged(UserListFragment fragment, User user, boolean value) {

	}

	@Override
	public boolean onPageRequested(UserListFragment fragment, int page) {
		// Returns true only when a request was started, so a null id list or a page past the end
		// reports that nothing is loading.
		boolean loading = false;
		if (facebookIds != null) {
			ArrayList<String> subList = new ArrayList<String>();

			// Example with 45 ids: page 2 gives offset 40, hasMore is false because 60 < 45 fails,
			// and the slice 40..45 holds 5 ids. Page 3 gives offset 60, which is not below 45, so
			// it returns false.
			int offset = page * 20;
			if (offset < facebookIds.size()) {
				boolean hasMore = offset + 20 < facebookIds.size();
				subList.addAll(facebookIds.subList(offset, Math.min(offset + 20, facebookIds.size())));

				if (subList.size() != 0) {
					FriendsReversedCallback callback = new FriendsReversedCallback(this, fragment, hasMore);
					manager.exploreFacebook(subList, page, callback);
					loading = true;
				}
			}
		}

		return loading;
	}

	@Override
	public boolean isUserChecked(UserListFragment fragment, User user) {
		return false;
	}
}
