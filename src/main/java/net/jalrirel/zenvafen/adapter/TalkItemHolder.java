/*
 * Caches one feed row's views and the talk it shows, looked up by the same view ids as TalkHolder,
 * for a FeedAdapter owner. Unlike TalkHolder it is a plain object, not a RecyclerView.ViewHolder,
 * and sets up no context menu. It names the like and comment views likesCount and commentsCount.
 */
package net.jalrirel.zenvafen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvafen.model.TicTalk;

import net.appwe.zenvafen.R;

class TalkItemHolder {

    final FeedAdapter owner;

    /**
     * Null until setTalk is called.
     */
    private TicTalk talk = null;

    public ImageView userImage;
    public TextView username;
    public TextView title;
    public ProgressBar remainingBar;
    public ProgressBar deleteBar;
    public TextView remainingText;
    public ImageView statusImage;
    public TextView likesCount;
    public TextView commentsCount;
    public View toUserContainer;
    public TextView toUserName;
    public ImageView toUserImage;
    public View bottomLine;
    public View bottomMargin;

    public TalkItemHolder(FeedAdapter owner, View base) {
        this.owner = owner;

        // findViewById returns null for an id the layout lacks, so the layout must contain all
        // fourteen views.
        userImage = (ImageView) base.findViewById(R.id.imgUserImage);
        username = (TextView) base.findViewById(R.id.tvUsername);
        title = (TextView) base.findViewById(R.id.tvTitle);
        remainingBar = (ProgressBar) base.findViewById(R.id.progressRemaining);
        deleteBar = (ProgressBar) base.findViewById(R.id.progressDelete);
        remainingText = (TextView) base.findViewById(R.id.tvRemaining);
        statusImage = (ImageView) base.findViewById(R.id.imgFeedStatus);
        likesCount = (TextView) base.findViewById(R.id.tvLikesCount);
        commentsCount = (TextView) base.findViewById(R.id.tvCommentsCount);
        toUserContainer = base.findViewById(R.id.vToUser);
        toUserName = (TextView) base.findViewById(R.id.tvToUser);
        toUserImage = (ImageView) base.findViewById(R.id.imgToImage);
        bottomLine = base.findViewById(R.id.vBottomLine);
        bottomMargin = base.findViewById(R.id.vBottomMargin);

    }

    public void setTalk(TicTalk talk) {
        this.talk = talk;
    }

    public TicTalk getTalk() {
        return talk;
    }
}
