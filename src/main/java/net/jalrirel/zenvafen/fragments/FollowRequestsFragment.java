/*
 * Lists pending follow requests page by page and lets the user answer each one. loadPage asks
 * FollowRequestsApi for a page with this fragment as callback, and the list-result onResponse
 * hands the page to appendPage. A choice made in a row reaches onFollowResponse, which sends it
 * through manageFollowRequest; the single-request onResponse then drops the row on success or
 * shows the error.
 */
package net.jalrirel.zenvafen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.zenvafen.FollowRequestsApi;
import com.zenvafen.FollowRequestsListener;
import com.zenvafen.ManageRequestListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.FollowRequest;
import com.zenvafen.model.FollowResponse;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.adapter.FollowRequestAdapter;
import net.jalrirel.zenvafen.adapter.FollowRequestListener;

public class FollowRequestsFragment extends PagedListFragment<FollowRequest>
		implements FollowRequestsListener, ManageRequestListener, FollowRequestListener {
	public static FollowRequestsFragment newInstance() {
		return new FollowRequestsFragment();
	}

	private FollowRequestsApi requestService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched once per instance; both loadPage and onFollowResponse send their requests
		// through it.
		requestService = FollowRequestsApi.getInstance(getActivity());
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup host, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frg_requests, host, false);
	}

	@Override
	protected boolean loadPage(int page) {
		requestService.getFollowRequests(page, this);
		// Returning true marks a load in progress until the response arrives.
		return true;
	}

	@Override
	protected ArrayAdapter<FollowRequest> createAdapter() {
		return new FollowRequestAdapter(getActivity(), new ArrayList<FollowRequest>(), this);
	}

	@Override
	public void onResponse(ArrayList<FollowRequest> result, int page, ApiResponse response) {
		if (!response.isSuccess())
			Toast.makeText(getActivity(), response.getErrorMessage(), Toast.LENGTH_LONG).show();
		// Runs after a failed request too, so whatever result the API delivered is still passed
		// on.
		appendPage(result, page);
	}

	@Override
	public void onResponse(FollowRequest request, FollowResponse followResponse, ApiResponse response) {
		if (response.isSuccess()) {
			// The row is removed only after the server accepted the answer; on failure it stays so
			// the user can retry.
			removeItem(request);
		} else {
			Toast.makeText(getActivity(), response.getErrorMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFollowResponse(FollowRequest request, FollowResponse response) {
		requestService.manageFollowRequest(request, response, this);
	}
}
