/*
 * UserListFragment variant that shows users through a BlockedUserAdapter bound to the current
 * user, with row checking turned off. newInstance passes the index to the superclass constructor,
 * and the public no-argument constructor lets the framework re-create the fragment.
 */
package net.jalrirel.zenvafen.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.zenvafen.UserApi;
import com.zenvafen.model.User;

import java.util.ArrayList;

import net.jalrirel.zenvafen.adapter.BlockedUserAdapter;
import net.jalrirel.zenvafen.adapter.UserAdapter;

public class SingleSelectUserFragment extends UserListFragment {
	@Override
	protected ArrayAdapter createAdapter() {
		return createUserAdapter();
	}

	public static SingleSelectUserFragment newInstance(int index) {
		return new SingleSelectUserFragment(index);
	}

	public SingleSelectUserFragment() {
	}

	@Override
	protected UserAdapter createUserAdapter() {
		return new BlockedUserAdapter(getActivity(), UserApi.getCurrentUser(), new ArrayList<User>());
	}

	@SuppressLint("ValidFragment")
	private SingleSelectUserFragment(int index) {
		super(index);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Rows are not checkable here, unlike the multi-select variant.
		listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
	}
}
