/*
 * Shows the notifications as a paged, pull-to-refresh list, with a banner counting pending
 * requests above it. PagedListFragment calls loadPage as the user nears the end of the list.
 * NotificationsApi answers through onResponse, which appends the page, updates the count and shows
 * or hides the banner. Tapping the banner opens the requests screen, and any activity result
 * reloads the list from page 0.
 */
package net.jalrirel.zenvafen.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvafen.NotificationsApi;
import com.zenvafen.NotificationsListener;
import com.zenvafen.UserApi;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.Notif;
import com.zenvafen.model.ProfileType;
import com.zenvafen.model.User;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.adapter.NotifAdapter;
import net.jalrirel.zenvafen.adapter.NotifListener;

public class NotifsFragment extends PagedListFragment<Notif> implements NotificationsListener
{
	/**
	 * Shared NotificationsApi instance, obtained in onCreate before any page can be requested.
	 */
	private NotificationsApi notifManager;
	private TextView countText;
	private View requestsView;
	/**
	 * Created at field initialisation, so every adapter built for this fragment shares one
	 * handler.
	 */
	private final NotifListener clickListener = new NotifClickHandler(this);

	public static NotifsFragment newInstance()
	{
		Bundle args = new Bundle();
		NotifsFragment fragment = new NotifsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		notifManager = NotificationsApi.getInstance(getActivity());
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	protected ArrayAdapter<Notif> createAdapter()
	{
		return new NotifAdapter(getActivity(), new ArrayList<Notif>(), clickListener);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.frg_notifs, container, false);
		// The count and banner views belong to this layout, and onResponse writes to them.
		countText = (TextView) view.findViewById(R.id.tvRequestsCount);
		requestsView = view.findViewById(R.id.vRequests);
		requestsView.setOnClickListener(new RequestsClickListener(this));
		return view;
	}

	@Override
	protected boolean loadPage(int page)
	{
		notifManager.getNotifications(page, this);
		// Returning true makes the paged list treat a load as in flight until appendPage receives
		// the matching page.
		return true;
	}

	@Override
	public void onResponse(ArrayList<Notif> notifs, int numRequests, int page, ApiResponse response)
	{
		// appendPage drops a page other than the one awaited, such as a reply from before a
		// refresh, but the count and banner below are still updated.
		appendPage(notifs, page);
		// Counts above 99 get a plus sign: 150 shows as "+150", and 99 shows as "99".
		if (numRequests > 99)
			countText.setText("+" + numRequests);
		else
			countText.setText(String.valueOf(numRequests));
		// The banner stays visible when there is no current user; only a Public profile hides it.
		User user = UserApi.getCurrentUser();
		if (user == null)
			requestsView.setVisibility(View.VISIBLE);
		else if (user.getProfileType() == ProfileType.Public)
			requestsView.setVisibility(View.GONE);
		else
			requestsView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any result, including the one from the requests screen started with code 1001, reloads
		// the list from page 0.
		onRefresh();
	}
}
