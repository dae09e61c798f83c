/*
 * Routes clicks in the notifications list. A user click opens that user's profile, unless the user
 * is null or anonymous. A notification click opens the screen its target names: comments for its
 * talk, its user's profile, or the received feeds. Other targets do nothing.
 */
package net.jalrirel.zenvafen.fragments;

import com.zenvafen.model.Notif;
import com.zenvafen.model.User;

import net.jalrirel.zenvafen.BaseProfileActivity;
import net.jalrirel.zenvafen.CommentsActivity;
import net.jalrirel.zenvafen.FeedsActivity;
import net.jalrirel.zenvafen.adapter.NotifListener;

class NotifClickHandler implements NotifListener
{
	final NotifsFragment fragment;

	NotifClickHandler(NotifsFragment f)
	{
		this.fragment = f;
	}

	@Override
	public void onUserClicked(User user)
	{
		if (user != null && !user.isAnonymous())
			BaseProfileActivity.openProfile(fragment.getActivity(), user);
	}

	@Override
	public void onNotifClicked(Notif notif)
	{
		// Needed because a switch on a null enum throws a NullPointerException.
		if (notif.getTargetScreen() == null)
			return;
		switch (notif.getTargetScreen())
		{
		case OpenComments:
			CommentsActivity.open(fragment.getActivity(), notif.getTictalk());
			break;
		case OpenProfile:
			BaseProfileActivity.openProfile(fragment.getActivity(), notif.getUser());
			break;
		case OpenReceived:
			FeedsActivity.start(fragment.getActivity());
			break;
		}
	}
}
