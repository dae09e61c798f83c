/*
 * Base for paged user lists. It inflates the list layout, builds the adapter from the subclass's
 * createUserAdapter and keeps it typed as userAdapter. It forwards page requests and row clicks to
 * the host. The index comes from the arguments written by the index constructor. addUser and
 * removeUser change the adapter and redraw the list, and the friend callbacks use them to apply
 * server results.
 */
package net.jalrirel.zenvafen.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zenvafen.model.User;

import net.jalrirel.zenvafen.adapter.UserAdapter;
import net.appwe.zenvafen.R;

/**
 * Paged list of users; the host that receives clicks and page requests is found through
 * getHostListener().
 */
public abstract class UserListFragment extends PagedListFragment<User> implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    protected UserAdapter userAdapter;
    /**
     * The index given at construction, read back from the arguments in onCreate so it survives
     * when the fragment is recreated.
     */
    private int index;

    @Override
    protected ArrayAdapter createAdapter() {
        return this.createUserAdapter();
    }

    public UserListFragment() {
    }

    protected UserListFragment(int index) {
        // Kept in the arguments because the framework recreates fragments through the empty
        // constructor and restores only their arguments.
        Bundle b = new Bundle();
        b.putInt("index", index);
        setArguments(b);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only top-level fragments are retained, because the framework does not allow retaining a
        // fragment nested in another fragment.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }

        index = getArguments().getInt("index");
    }

    protected int getLayoutResId() {
        return R.layout.frg_users;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    protected abstract UserAdapter createUserAdapter();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setOnItemClickListener(this);
        // This cast holds because createAdapter() returns createUserAdapter(), which is a
        // UserAdapter.
        userAdapter = (UserAdapter) adapter;
    }

    @Override
    protected boolean loadPage(int pageNo) {
        // There is no null check here, so a host must be present whenever pages load.
        return getHostListener().onPageRequested(this, pageNo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getHostListener() != null) {
            User user = (User)listView.getItemAtPosition(position);
            getHostListener().onUserClicked(this, user);
        }
    }

    public int getIndex() {
        return index;
    }

    public UserActionListener getHostListener() {
        // The fragment itself is tried first, so a subclass that implements the interface handles
        // its own events. The parent fragment comes next, then the activity.
        return (this instanceof UserActionListener) ? (UserActionListener) this :
                (getParentFragment() instanceof UserActionListener) ? (UserActionListener) getParentFragment() :
                        (getActivity() instanceof UserActionListener) ? (UserActionListener) getActivity() : null;
    }

    public void addUser(User user) {
        userAdapter.updateUser(user);
        // Redraws the list at once so the change is visible.
        userAdapter.notifyDataSetChanged();
    }

    public void removeUser(User user) {
        userAdapter.remove(user);
        userAdapter.notifyDataSetChanged();
    }
}
