/*
 * Callbacks from FeedAdapter for taps on a talk's like, status and comments controls, and for
 * countdown events raised during the per-second refresh.
 */
package net.jalrirel.zenvafen.adapter;

import com.zenvafen.model.TicTalk;

public interface TicTalkActionListener {
    void onLike(TicTalk talk);
    void onUnlike(TicTalk talk);
    void onStatusClick(TicTalk talk);
    void onCommentsClick(TicTalk talk);
    void onTalkEnded(TicTalk talk);
    void onTalkAvailable(TicTalk talk);
}
