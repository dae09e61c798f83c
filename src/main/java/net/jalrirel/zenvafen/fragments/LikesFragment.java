/*
 * Lists the users who liked one talk. The fragment is a user list that is also its own action
 * listener. The inherited list asks onPageRequested for each page; this fetches it from
 * TicTalkService, and onResponse hands the result back through appendPage. Tapping a user opens
 * that user's profile, and check marks are not used.
 */
package net.jalrirel.zenvafen.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvafen.TalkUsersListener;
import com.zenvafen.TicTalkService;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.BaseProfileActivity;
import net.jalrirel.zenvafen.adapter.UserAdapter;

public class LikesFragment extends UserListFragment implements TalkUsersListener, UserActionListener
{
	private TicTalkService talkService;
	private TicTalk talk;

	public static LikesFragment newInstance(TicTalk talk)
	{
		Bundle args = new Bundle();
		args.putParcelable("item", talk);
		LikesFragment fragment = new LikesFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public LikesFragment()
	{
		super(0);
	}

	@Override
 	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The arguments are read without a check, so the fragment must be built through
		// newInstance.
		talk = getArguments().getParcelable("item");
		// Needs the activity, so onCreate must run after attach, as the lifecycle guarantees.
		talkService = TicTalkService.getInstance(getActivity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		TextView emptyView = (TextView) view.findViewById(android.R.id.empty);
		// The layout must contain a TextView with the platform empty id, or the cast or the call
		// fails.
		emptyView.setText(R.string.no_likes_yet);
	}

	@Override
	protected ArrayAdapter createAdapter()
	{
		return createUserAdapter();
	}

	@Override
	protected UserAdapter createUserAdapter()
	{
		// Rows use the like item layout, and the list starts empty; pages arrive through
		// appendPage.
		return new UserAdapter(getActivity(), R.layout.item_like, new ArrayList<User>());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// The window may be null when the fragment is embedded rather than shown as a dialog. When
		// it is shown as a dialog, the title bar is removed.
		Dialog dlg = super.onCreateDialog(savedInstanceState);
		if (dlg != null)
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dlg;
	}

	/**
	 * Like rows have no check marks, so check changes are ignored and isUserChecked always answers
	 * false.
	 */
	@Override
	public void onUserCheckedChanged(UserListFragment host, User user, boolean followed)
	{
	}

	@Override
	public void onUserClicked(UserListFragment host, User user)
	{
		BaseProfileActivity.openProfile(getActivity(), user);
	}

	@Override
	public boolean isUserChecked(UserListFragment host, User user)
	{
		return false;
	}

	@Override
	public boolean onPageRequested(UserListFragment host, int page)
	{
		// The load is asynchronous and its result arrives in onResponse. This fragment always
		// reports true, meaning a request was started.
		talkService.loadLikes(talk, page, this);
		return true;
	}

	@Override
	public void onResponse(TicTalk ticTalk, ArrayList<User> users, int page, ApiResponse response)
	{
		// Only the users and their page number are used; the talk and the response status are not
		// checked here.
		appendPage(users, page);
	}
}
