/*
 * A user list with friend actions. The follow button and a per-row context menu send friend,
 * unfriend and block requests through a UserService, and three callback objects apply the server's
 * answers back to the list. The follow button sends a request directly for users with no follow
 * status and opens the context menu for the rest. The menu hides the actions that do not fit the
 * user's current status. Tapping a row opens that user's profile.
 */
package net.jalrirel.zenvafen.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zenvafen.FriendStatusListener;
import com.zenvafen.UserApi;
import com.zenvafen.UserService;
import com.zenvafen.UserActionListener;
import com.zenvafen.model.FollowStatus;
import com.zenvafen.model.User;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.BaseProfileActivity;
import net.jalrirel.zenvafen.adapter.FollowListener;
import net.jalrirel.zenvafen.adapter.FriendAdapter;
import net.jalrirel.zenvafen.adapter.UserAdapter;

public class FriendsFragment extends UserListFragment implements FollowListener {

    public static FriendsFragment newInstance(int index) {
        return new FriendsFragment(index);
    }

    /**
     * One callback object per kind of request, made together with the fragment, so every request
     * of that kind reports to the same handler.
     */
    private FriendStatusListener friendRequestCallback = new FriendRequestCallback(this);
    private UserActionListener unfriendCallback = new UnfriendCallback(this);
    private UserActionListener blockCallback = new BlockCallback(this);

    /**
     * Created in onCreate and created again in onViewCreated, so after a configuration change it
     * belongs to the current activity.
     */
    private UserService friendsManager;


    @Override
    protected ArrayAdapter createAdapter() {
        return createUserAdapter();
    }

    public FriendsFragment() {
    }

    @SuppressLint("ValidFragment")
    public FriendsFragment(int index) {
        super(index);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendsManager = UserService.create(getActivity());
    }

    @Override
    protected UserAdapter createUserAdapter() {
        // Each FriendAdapter gets the current user and this fragment as its FollowListener, which
        // is how follow clicks reach onFollowClicked.
        return new FriendAdapter(getActivity(), UserApi.getCurrentUser(), new ArrayList<>(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A retained fragment's service cancels with the activity that created it.
        friendsManager = UserService.create(getActivity());
        // Lets rows of the list build their menu in onCreateContextMenu.
        listView.setOnCreateContextMenuListener(this);
    }

     @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         BaseProfileActivity.openProfile(getActivity(), userAdapter.getItem(position));
    }

    @Override
    public void onFollowClicked(View v, User user) {
        // A null status is treated like None, so such a user is sent a request at once.
        if (user.getFollowStatus() == FollowStatus.None || user.getFollowStatus() == null) {
            friendsManager.addFriend(user, friendRequestCallback);
        } else {
            // For a user with a status, the available choices depend on that status, so they are
            // offered through the menu.
            v.showContextMenu();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(R.menu.menu_options_friend, menu);
        // The menu info is taken to come from the list registered in onViewCreated, so it carries
        // the row position.
        AdapterView.AdapterContextMenuInfo listInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        User user = userAdapter.getItem(listInfo.position);
        // Each case hides the two status actions that do not fit. For example, a Pending user
        // keeps resend request but loses add friend and unfriend. Unlike onFollowClicked, a null
        // status is not accepted here, because switching on a null enum throws
        // NullPointerException.
        switch (user.getFollowStatus()) {
            case None:
                menu.findItem(R.id.action_unfriend).setVisible(false);
                menu.findItem(R.id.action_resend_request).setVisible(false);
                break;
            case Pending:
                menu.findItem(R.id.action_add_friend).setVisible(false);
                menu.findItem(R.id.action_unfriend).setVisible(false);
                break;
            case Approved:
                menu.findItem(R.id.action_add_friend).setVisible(false);
                menu.findItem(R.id.action_resend_request).setVisible(false);
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // A context item selection is offered to each fragment in turn. Returning false when this
        // fragment is not the visible page lets the page the user sees handle the selection.
        if (!getUserVisibleHint()) {
            return false;
        }
        AdapterView.AdapterContextMenuInfo listInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        User user = userAdapter.getItem(listInfo.position);
        switch (item.getItemId()) {
            case R.id.action_add_friend:
                friendsManager.addFriend(user, friendRequestCallback);
                break;
            case R.id.action_unfriend:
                friendsManager.unfriend(user, unfriendCallback);
                break;
            case R.id.action_resend_request:
                // Resending uses the same addFriend call as the first request.
                friendsManager.addFriend(user, friendRequestCallback);
                break;
            case R.id.action_block:
                friendsManager.blockUser(user, blockCallback);
                break;
        }
        // Returns true for any item reaching this point, which stops later fragments from
        // receiving the selection.
        return true;
    }
}
