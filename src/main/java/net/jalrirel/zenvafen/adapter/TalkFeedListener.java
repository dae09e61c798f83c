/*
 * Callbacks from TalkFeedAdapter: taps on a talk's controls, a context menu being built for a
 * talk, and the refresh loop reporting that a talk has ended or become available.
 */
package net.jalrirel.zenvafen.adapter;

import android.view.Menu;

import com.zenvafen.model.TicTalk;

public interface TalkFeedListener {
    void onCreateTalkMenu(Menu menu, TicTalk talk);

    void onCommentsClicked(TicTalk talk);

    void onLikeClicked(TicTalk talk);

    void onUnlikeClicked(TicTalk talk);

    void onStatusClicked(TicTalk talk);

    void onTalkEnded(TicTalk talk);

    void onTalkAvailable(TicTalk talk);
}
