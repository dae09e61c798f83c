/*
 * Holds one feed row's views and the TicTalk it currently shows, for TalkFeedAdapter and its
 * refresh loop. The talk is set on each bind and set to null when the adapter removes or clears
 * it, which makes the refresh loop skip the row. It is also the row's context-menu listener. On a
 * long press it puts itself as the row view's tag and hands off to the adapter, which reads the
 * talk back from that tag.
 */
package net.jalrirel.zenvafen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvafen.model.TicTalk;

import net.appwe.zenvafen.R;

class TalkHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {

    /**
     * Owning adapter, needed to forward context-menu requests.
     */
    final TalkFeedAdapter adapter;

    /**
     * Null for a fresh holder, or one whose talk was removed or cleared.
     */
    TicTalk talk = null;

    public ImageView userImage;
    public TextView username;
    public TextView title;
    public ProgressBar remainingBar;
    public ProgressBar deleteBar;
    public TextView remainingText;
    public ImageView statusImage;
    public TextView likesButton;
    public TextView commentsButton;
    public View toUserContainer;
    public TextView toUserName;
    public ImageView toUserImage;
    public View bottomLine;
    public View bottomMargin;

    public TalkHolder(TalkFeedAdapter adapter, View base) {
        super(base);
        this.adapter = adapter;

        userImage = (ImageView) base.findViewById(R.id.imgUserImage);
        username = (TextView) base.findViewById(R.id.tvUsername);
        title = (TextView) base.findViewById(R.id.tvTitle);
        remainingBar = (ProgressBar) base.findViewById(R.id.progressRemaining);
        deleteBar = (ProgressBar) base.findViewById(R.id.progressDelete);
        remainingText = (TextView) base.findViewById(R.id.tvRemaining);
        statusImage = (ImageView) base.findViewById(R.id.imgFeedStatus);
        likesButton = (TextView) base.findViewById(R.id.tvLikesCount);
        commentsButton = (TextView) base.findViewById(R.id.tvCommentsCount);
        toUserContainer = base.findViewById(R.id.vToUser);
        toUserName = (TextView) base.findViewById(R.id.tvToUser);
        toUserImage = (ImageView) base.findViewById(R.id.imgToImage);
        bottomLine = base.findViewById(R.id.vBottomLine);
        bottomMargin = base.findViewById(R.id.vBottomMargin);

        // The whole row, not a single child, opens the context menu.
        base.setOnCreateContextMenuListener(this);
    }

    public void setTalk(TicTalk talk) {
        this.talk = talk;
    }

    public TicTalk getTalk() {
        return talk;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The tag must be set before delegating, since the adapter casts the view's tag to
        // TalkHolder.
        v.setTag(this);
        adapter.onCreateContextMenu(menu, v, menuInfo);
    }
}
