/*
 * Relays each row action from the feed adapter to the FeedFragment's host listener, adding the
 * fragment so the host knows which feed the action came from. The actions are comments, like,
 * unlike, status, talk ended and talk available. When neither the target fragment nor the activity
 * implements FeedFragmentListener, each action is dropped without notice.
 */
package net.jalrirel.zenvafen.fragments;

import com.zenvafen.model.TicTalk;

import net.jalrirel.zenvafen.adapter.TicTalkActionListener;

class FeedItemListener implements TicTalkActionListener {

    final FeedFragment fragment;

    FeedItemListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCommentsClick(TicTalk talk) {
        // The host is looked up on every action rather than stored, so the call goes to the
        // current target fragment or activity.
        if (fragment.getHostListener() != null) {
            fragment.getHostListener().onCommentsClicked(fragment, talk);
        }
    }

    @Override
    public void onLike(TicTalk talk) {
        if (fragment.getHostListener() != null) {
            fragment.getHostListener().onLikeClicked(fragment, talk);
        }
    }

    @Override
    public void onUnlike(TicTalk talk) {
        if (fragment.getHostListener() != null) {
            fragment.getHostListener().onUnlikeClicked(fragment, talk);
        }
    }

    @Override
    public void onStatusClick(TicTalk talk) {
        if (fragment.getHostListener() != null) {
            fragment.getHostListener().onStatusClicked(fragment, talk);
        }
    }

    @Override
    public void onTalkEnded(TicTalk talk) {
        if (fragment.getHostListener() != null) {
            fragment.getHostListener().onTalkEnded(fragment, talk);
        }
    }

    @Override
    public void onTalkAvailable(TicTalk talk) {
        if (fragment.getHostListener() != null) {
            fragment.getHostListener().onTalkAvailable(fragment, talk);
        }
    }

}
