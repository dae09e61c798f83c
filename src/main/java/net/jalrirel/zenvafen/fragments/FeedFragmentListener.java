package net.jalrirel.zenvafen.fragments;

import android.view.ContextMenu;
import android.view.View;

import com.zenvafen.model.TicTalk;

/**
 * Host for FeedFragment. Each call passes the fragment, so one host can serve several feeds.
 */
public interface FeedFragmentListener {

    void onItemSelected(FeedFragment fragment, TicTalk item);

    void onItemRevealed(FeedFragment fragment, TicTalk item);

    void onItemLiked(FeedFragment fragment, TicTalk item);

    void onItemCommented(FeedFragment fragment, TicTalk item);

    void onItemFlagged(FeedFragment fragment, TicTalk item);

    void onItemDeleted(FeedFragment fragment, TicTalk item);

    /**
     * The returned boolean is handed back as the result of loading the page.
     */
    boolean onFeedOptionSelected(FeedFragment fragment, int id, int pageNo);

    boolean onFeedActionSelected(FeedFragment fragment, int id, int index);

    void onCreateItemMenu(FeedFragment fragment, ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo);

}
