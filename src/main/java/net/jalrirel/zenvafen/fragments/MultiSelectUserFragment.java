/*
 * UserListFragment variant that lets the user check several users, optionally listing only those
 * who allow wall posts. Each check change is reported to the host listener, and after every page
 * arrives the rows the host already counts as checked are checked again, keeping the selection in
 * step across paging.
 */
package net.jalrirel.zenvafen.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zenvafen.model.User;

import java.util.ArrayList;

import net.jalrirel.zenvafen.adapter.UserAdapter;

public class MultiSelectUserFragment extends UserListFragment {
	@Override
	protected ArrayAdapter createAdapter() {
		return createUserAdapter();
	}

	public static MultiSelectUserFragment newInstance(int index, boolean showOnlyWallPostAllowed) {
		return new MultiSelectUserFragment(index, showOnlyWallPostAllowed);
	}

	/**
	 * Used by the framework when re-creating the fragment; settings then come from the saved
	 * arguments.
	 */
	public MultiSelectUserFragment() {
	}

	@Override
	protected UserAdapter createUserAdapter() {
		return new UserAdapter(getActivity(), new ArrayList<User>());
	}

	@SuppressLint("ValidFragment")
	private MultiSelectUserFragment(int index, boolean showOnlyWallPostAllowed) {
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putBoolean("wallpost", showOnlyWallPostAllowed);
		setArguments(args);
	}

	private boolean wallpost = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read from the arguments written by the private constructor.
		wallpost = getArguments().getBoolean("wallpost");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		boolean checked = listView.isItemChecked(position);
		User user = (User) listView.getItemAtPosition(position);
		getHostListener().onUserCheckedChanged(this, user, checked);
	}

	@Override
	public void appendPage(ArrayList<User> users, int pageIndex) {
		// Example: a page of 3 users where none allow wall posts gives wasEmpty false and
		// becameEmpty true, so resetEndReached runs after the append.
		boolean wasEmpty = users.size() == 0;
		if (wallpost) {
			for (int i = 0; i < users.size(); i++) {
				if (!users.get(i).isWallPostAllowed()) {
					// Decrementing i makes the loop re-examine the element that shifted into this
					// slot.
					users.remove(i);
					i--;
				}
			}
		}
		boolean becameEmpty = users.size() == 0;
		super.appendPage(users, pageIndex);
		if (becameEmpty && !wasEmpty) {
			resetEndReached();
		}
		// Walks every adapter row, not just the new page; rows the host no longer reports as
		// checked are left as they are.
		if (getHostListener() != null) {
			for (int i = 0; i < userAdapter.getCount(); i++) {
				if (getHostListener().isUserChecked(this, userAdapter.getItem(i))) {
					listView.setItemChecked(i, true);
				}
			}
		}
	}

	/**
	 * Sets the check state of the first row whose user equals u; nothing changes when u is not
	 * listed.
	 */
	public void setUserChecked(User u, boolean checked) {
		for (int i = 0; i < userAdapter.getCount(); i++) {
			User o = userAdapter.getItem(i);
			if (o.equals(u)) {
				listView.setItemChecked(i, checked);
				break;
			}
		}
	}
}
