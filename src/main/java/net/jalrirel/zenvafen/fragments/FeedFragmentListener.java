/*
 * Callbacks that a FeedFragment's host implements: row actions from the adapter, requests for a
 * page or for the page holding one talk, and building a row's context menu. Each call carries the
 * fragment, so one host can serve several feeds.
 */
package net.jalrirel.zenvafen.fragments;

import android.view.ContextMenu;
import android.view.View;

import com.zenvafen.model.TicTalk;

public interface FeedFragmentListener {

    void onLikeClicked(FeedFragment fragment, TicTalk item);

    void onUnlikeClicked(FeedFragment fragment, TicTalk item);

    void onCommentsClicked(FeedFragment fragment, TicTalk item);

    void onStatusClicked(FeedFragment fragment, TicTalk item);

    void onTalkEnded(FeedFragment fragment, TicTalk item);

    void onTalkAvailable(FeedFragment fragment, TicTalk item);

    boolean onPageRequested(FeedFragment fragment, int id, int pageNo);

    /**
     * The index is the page number the talk was tagged with in appendPage.
     */
    boolean onTalkRefreshRequested(FeedFragment fragment, int id, int index);

    void onCreateItemMenu(FeedFragment fragment, ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo);

}
