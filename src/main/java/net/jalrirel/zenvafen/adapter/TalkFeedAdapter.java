/*
 * Binds TicTalk items to RecyclerView rows showing author, title, like and comment counts,
 * recipient and a countdown bar. Every holder it creates is kept in holders so the shared static
 * RefreshHandler can tick the countdowns once a second. The constructor and attach register with
 * that handler and detach unregisters. Taps come back to onClick through the talk stored as each
 * view's tag, then go to the TalkFeedListener or open a profile. The handler reports ended and
 * available talks through notifyTalkEnded and notifyTalkAvailable. The update methods change items
 * in place and leave redrawing to the caller.
 */
package net.jalrirel.zenvafen.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvafen.model.TalkLocation;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.BaseProfileActivity;
import net.jalrirel.zenvafen.utils.ImageLoaderProvider;

public class TalkFeedAdapter extends ItemAdapter<TicTalk> implements View.OnClickListener, View.OnCreateContextMenuListener {

    /**
     * Static, so all instances of this adapter share one tick loop.
     */
    private static RefreshHandler handler = new RefreshHandler();

    /**
     * This class only adds to this list, so it grows with every view holder created, and the
     * refresh loop walks all of it.
     */
    private ArrayList<TalkHolder> holders = new ArrayList<>();

    private boolean showLikes = true;

    private final TalkFeedListener listener;

    public TalkFeedAdapter(Context context, TalkFeedListener listener, ArrayList<TicTalk> items, boolean showLikes) {
        super(context);
        // The caller's list is used directly, so later changes to it show up here.
        this.items = items;
        this.listener = listener;

        // Registering here means a new adapter is refreshed without an explicit attach.
        handler.register(this);

        this.showLikes = showLikes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Updates the first item equal to talk. The row is not redrawn until the caller notifies the
     * adapter.
     */
    public void updateLikes(TicTalk talk, int likes, boolean liked) {
        int length = getItemCount();
        for (int ii = 0; ii < length; ii++) {
            TicTalk item = getItem(ii);
            if (item.equals(talk)) {
                item.setLiked(liked);
                item.setLikes(likes);
                break;
            }
        }
    }

    /**
     * Redraws all rows and re-registers. register ignores duplicates, so calling this while
     * already registered only restarts the tick.
     */
    public void attach() {
        notifyDataSetChanged();
        handler.register(this);
    }

    public void detach() {
        handler.unregister(this);
    }

    @Override
    public void remove(TicTalk talk) {
        // Holders showing the removed talk are cleared so the refresh loop stops updating and
        // reporting it.
        for (TalkHolder holder : holders) {
            if (talk.equals(holder.getTalk())) {
                holder.setTalk(null);
            }
        }

        super.remove(talk);
    }

    @Override
    public void clear() {
        // Every holder is cleared first so the refresh loop skips them until rows are bound again.
        for (TalkHolder holder : holders) {
            holder.setTalk(null);
        }

        super.clear();
    }

    private String formatString(int resourceID, Object... formatArgs) {
        return getContext().getString(resourceID, formatArgs);
    }

    public ArrayList<TalkHolder> getHolders() {
        return holders;
    }

    /**
     * Each new holder is recorded for the refresh loop, and the adapter becomes the click listener
     * of its six tappable views. The context menu is set up in TalkHolder itself.
     */
    public TalkHolder createHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_feed, parent, false);

        TalkHolder holder = new TalkHolder(this, convertView);
        holders.add(holder);

        holder.likesButton.setOnClickListener(this);
        holder.commentsButton.setOnClickListener(this);
        holder.statusImage.setOnClickListener(this);
        holder.userImage.setOnClickListener(this);
        holder.toUserImage.setOnClickListener(this);
        holder.toUserName.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TalkHolder item = (TalkHolder) holder;

        TicTalk talk = getItem(position);

        // Must be set before the updateProgress call at the end, which reads the holder's talk.
        item.setTalk(talk);

        // Private talks hide likes and comments entirely, with GONE.
        if (talk.getLocation() != TalkLocation.Private) {
            item.likesButton.setVisibility(View.VISIBLE);
            item.commentsButton.setVisibility(View.VISIBLE);
        } else {
            item.likesButton.setVisibility(View.GONE);
            item.commentsButton.setVisibility(View.GONE);
        }

        // Each tappable view carries the current talk, so onClick can act on it without a position
        // lookup.
        item.likesButton.setTag(talk);
        item.commentsButton.setTag(talk);
        item.statusImage.setTag(talk);
        item.userImage.setTag(talk);
        item.toUserImage.setTag(talk);
        item.toUserName.setTag(talk);

        User user = talk.getUser();

        if (user != null) {
            ImageLoaderProvider.loadUrl(user.getPicture(), item.userImage);
        } else {
            ImageLoaderProvider.loadResource(R.drawable.place_holder, item.userImage);
        }

        // A null user gets the anonymous label, matching the placeholder picture above.
        item.username.setText(user == null ? formatString(R.string.anonymous) : user.getName());
        item.title.setText(talk.getTitle());
        item.likesButton.setText(formatString(R.string.label_likes_count_fmt, talk.getLikes()));
        item.commentsButton.setText(formatString(R.string.label_comments_count_fmt, talk.getComments()));

        item.likesButton.setTypeface(null, talk.isLiked() ? Typeface.BOLD : Typeface.NORMAL);

        // The relative variant puts the icon at the start edge in right-to-left layouts and exists
        // only from API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            item.likesButton.setCompoundDrawablesRelativeWithIntrinsicBounds(talk.isLiked() ? R.drawable.like_button_highlight : R.drawable.like_button_des, 0, 0, 0);
        } else {
            item.likesButton.setCompoundDrawablesWithIntrinsicBounds(talk.isLiked() ? R.drawable.like_button_highlight : R.drawable.like_button_des, 0, 0, 0);
        }

        int status;

        // default shares the Revealed branch, so any other visibility shows the download icon.
        switch (talk.getViewable()) {
            default:
            case Revealed:
                status = R.drawable.download_button;
                break;
            case Downloaded:
                status = R.drawable.read_message_button;
                break;
            case Hidden:
                status = R.drawable.pending;
                break;
        }

        item.statusImage.setImageResource(status);

        User toUser = talk.getToUser();

        // INVISIBLE keeps the recipient area's space in the layout when there is no recipient.
        if (toUser != null) {
            item.toUserContainer.setVisibility(View.VISIBLE);

            ImageLoaderProvider.loadUrl(toUser.getPicture(), item.toUserImage);

            item.toUserName.setText(toUser.getName());
        } else {
            item.toUserContainer.setVisibility(View.INVISIBLE);
        }

        // Only the last row shows the bottom margin instead of the divider line.
        if (position == getItemCount() - 1) {
            item.bottomMargin.setVisibility(View.VISIBLE);
            item.bottomLine.setVisibility(View.GONE);
        } else {
            item.bottomMargin.setVisibility(View.GONE);
            item.bottomLine.setVisibility(View.VISIBLE);
        }

        // Draws the countdown right away instead of waiting up to a second for the next tick.
        RefreshHandler.updateProgress(this, item);
    }

    /**
     * Talks are matched with indexOf, which uses equals, and unknown talks are skipped. Only
     * likes, comments, user and timing fields are copied; visibility is left to updateStatus.
     */
    public void updateTalks(ArrayList<TicTalk> talks) {
        for (TicTalk t : talks) {
            int indexOf = items.indexOf(t);

            if (indexOf != -1) {
                items.get(indexOf).setLiked(t.isLiked());
                items.get(indexOf).setLikes(t.getLikes());
                items.get(indexOf).setComments(t.getComments());
                items.get(indexOf).setUser(t.getUser());

                items.get(indexOf).setDisappearDate(t.getDisappearDate());
                items.get(indexOf).setDeleteTime(t.getDeleteTime());
            }
        }
    }

    /**
     * Copies only the visibility onto the first equal item and returns whether a match was found.
     */
    public boolean updateStatus(TicTalk talk) {
        boolean updated = false;

        for (int ii = 0; ii < getItemCount(); ii++) {
            TicTalk item = getItem(ii);
            if (item.equals(talk)) {
                getItem(ii).setViewable(talk.getViewable());
                updated = true;
                break;
            }
        }

        return updated;
    }

    /**
     * Called from RefreshHandler; with no listener the event is dropped.
     */
    void notifyTalkEnded(TicTalk talk) {
        if (listener != null) {
            listener.onTalkEnded(talk);
        }
    }

    void notifyTalkAvailable(TicTalk talk) {
        if (listener != null) {
            listener.onTalkAvailable(talk);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The tag is the TalkHolder, which TalkHolder.onCreateContextMenu sets just before calling
        // here.
        if (listener != null) {
            TalkHolder holder = (TalkHolder) v.getTag();
            listener.onCreateTalkMenu(menu, holder.talk);
        }
    }

    @Override
    public void onClick(View v) {
        // Every wired view has the bound talk as its tag.
        TicTalk tag = (TicTalk) v.getTag();

        switch (v.getId()) {
            case R.id.tvLikesCount:
                TextView likeLabel = (TextView) v;

                // Only the label changes here. For example, 5 likes shows 4 after unliking,
                // clamped at 0, or 6 after liking. The item keeps its liked flag and count until
                // updateLikes or updateTalks changes them.
                if (tag.isLiked()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        likeLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.like_button_des, 0, 0, 0);
                    } else {
                        likeLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_button_des, 0, 0, 0);
                    }
                    likeLabel.setTypeface(null, Typeface.NORMAL);
                    likeLabel.setText(formatString(R.string.label_likes_count_fmt, Math.max(tag.getLikes() - 1, 0)));
                    if (listener != null) listener.onUnlikeClicked(tag);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        likeLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.like_button_highlight, 0, 0, 0);
                    } else {
                        likeLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_button_highlight, 0, 0, 0);
                    }
                    likeLabel.setTypeface(null, Typeface.BOLD);
                    likeLabel.setText(formatString(R.string.label_likes_count_fmt, Math.max(tag.getLikes() + 1, 0)));
                    if (listener != null) listener.onLikeClicked(tag);
                }

                break;
            case R.id.tvCommentsCount:
                if (listener != null) listener.onCommentsClicked(tag);
                break;
            case R.id.imgFeedStatus:
                if (listener != null) listener.onStatusClicked(tag);
                break;
            // Profiles are opened directly rather than through the listener.
            case R.id.imgUserImage:
                BaseProfileActivity.openProfile(getContext(), tag.getUser());
                break;
            case R.id.imgToImage:
            case R.id.tvToUser:
                BaseProfileActivity.openProfile(getContext(), tag.getToUser());
                break;
            default:
                break;
        }
    }
}
