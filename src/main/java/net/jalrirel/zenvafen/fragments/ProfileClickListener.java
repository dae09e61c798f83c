/*
 * Opens the profile of the chat head's user when ChatFragment's remaining-time area is tapped,
 * reading chatHead at click time.
 */
package net.jalrirel.zenvafen.fragments;

import android.view.View;

import net.jalrirel.zenvafen.BaseProfileActivity;

class ProfileClickListener implements View.OnClickListener {
    final ChatFragment chatFragment;

    ProfileClickListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onClick(View v) {
        BaseProfileActivity.openProfile(chatFragment.getActivity(), chatFragment.chatHead.getUser());
    }
}
