/*
 * Shows a feed of talks. Each row has the author, an optional recipient, like and comment counts,
 * a status icon and a countdown bar. Every inflated row's TalkItemHolder is kept in holders, and
 * one static FeedRefreshHandler shared by all instances rebinds those holders once per second
 * while this adapter is registered. Registration happens in the constructor and in startUpdates,
 * and ends in stopUpdates. Taps arrive in onClick with the row's talk as the view tag. They are
 * handled here (profiles, the like display) or passed to the TicTalkActionListener, which also
 * hears when a countdown ends or a talk becomes available.
 */
package net.jalrirel.zenvafen.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.widget.TextViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvafen.model.TalkLocation;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.BaseProfileActivity;
import net.jalrirel.zenvafen.utils.ImageLoaderProvider;

public class FeedAdapter extends ArrayAdapter implements View.OnClickListener {
    /**
     * The field is static, so every FeedAdapter shares one tick chain and one registration list.
     */
    private static FeedRefreshHandler handler = new FeedRefreshHandler();
    /**
     * This class only adds to the list, once per inflated row. The refresh handler walks every
     * entry, not only the visible positions.
     */
    private ArrayList<TalkItemHolder> holders = new ArrayList<>();
    /**
     * This is the same list handed to the parent, so updateTalks edits the talks the adapter
     * displays.
     */
    private ArrayList<TicTalk> talks;
    private final TicTalkActionListener listener;
    private boolean showActions = true;

    @Override
    public void remove(Object object) {
        removeTalk((TicTalk)object);
    }

    /**
     * Sets likes and liked on this list's talk equal to the passed-in one, if any, then redraws.
     */
    public void updateTalk(TicTalk from, int likes, boolean liked) {
        // Only the first matching talk is changed. notifyDataSetChanged is called even when
        // nothing matched.
        final int count = getCount();
        for (int index = 0; index < count; ++index) {
            TicTalk talk = (TicTalk)getItem(index);
            if (talk.equals(from)) {
                talk.setLiked(liked);
                talk.setLikes(likes);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public FeedAdapter(Context context, TicTalkActionListener listener, ArrayList<TicTalk> talks, boolean actions) {
        super(context, 0, talks);
        this.talks = talks;
        this.listener = listener;
        // Registering here starts the per-second ticks as soon as the adapter exists.
        handler.register(this);
        showActions = actions;
    }

    /**
     * Redraws the rows first, so data changed while stopped shows at once. Registering again then
     * restarts the tick immediately.
     */
    public void startUpdates() {
        notifyDataSetChanged();
        handler.register(this);
    }

    /**
     * Once no adapter is registered, the handler stops rescheduling. A tick already queued still
     * runs, but it updates nothing.
     */
    public void stopUpdates() {
        handler.unregister(this);
    }

    public void removeTalk(TicTalk item) {
        // Detaching the talk makes bindHolder skip these rows, so a removed talk is no longer
        // counted down and raises no end or available callbacks.
        for (TalkItemHolder holder : holders) {
            if (item.equals(holder.getTalk())) {
                holder.setTalk(null);
            }
        }
        super.remove(item);
    }

    @Override
    public void clear() {
        for (TalkItemHolder holder : holders) {
            holder.setTalk(null);
        }
        super.clear();
    }

    private String formatString(int res, Object... args) {
        return getContext().getString(res, args);
    }

    public ArrayList<TalkItemHolder> getHolders() {
        return holders;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TalkItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_feed, parent, false);
            holder = new TalkItemHolder(this, convertView);
            // Holders are recorded only at inflation. Recycled views reuse a holder that is
            // already recorded, so the list grows to the number of rows ever created.
            holders.add(holder);
            convertView.setTag(holder);
            holder.likesCount.setOnClickListener(this);
            holder.commentsCount.setOnClickListener(this);
            holder.statusImage.setOnClickListener(this);
            holder.userImage.setOnClickListener(this);
            holder.toUserImage.setOnClickListener(this);
            holder.toUserName.setOnClickListener(this);
        } else {
            holder = (TalkItemHolder)convertView.getTag();
        }
        TicTalk talk = (TicTalk)getItem(position);
        holder.setTalk(talk);
        // Private talks hide the like and comment counts.
        if (talk.getLocation() != TalkLocation.Private) {
            holder.likesCount.setVisibility(View.VISIBLE);
            holder.commentsCount.setVisibility(View.VISIBLE);
        } else {
            holder.likesCount.setVisibility(View.GONE);
            holder.commentsCount.setVisibility(View.GONE);
        }

        // Each clickable view carries the talk as its tag so onClick knows which talk was tapped.
        // The tags are reset on every bind because rows are recycled.
        holder.likesCount.setTag(talk);
        holder.commentsCount.setTag(talk);
        holder.statusImage.setTag(talk);
        holder.userImage.setTag(talk);
        holder.toUserImage.setTag(talk);
        holder.toUserName.setTag(talk);

        User user = talk.getUser();
        if (user != null) {
            ImageLoaderProvider.loadUrl(user.getPicture(), holder.userImage);
        } else {
            ImageLoaderProvider.loadResource(R.drawable.place_holder, holder.userImage);
        }
        // A talk without a user shows the placeholder image and the anonymous label.
        holder.username.setText(user == null ? formatString(R.string.anonymous) : user.getName());
        holder.title.setText(talk.getTitle());
        holder.likesCount.setText(formatString(R.string.label_likes_count_fmt, talk.getLikes()));
        holder.commentsCount.setText(formatString(R.string.label_comments_count_fmt, talk.getComments()));
        holder.likesCount.setTypeface(null, talk.isLiked() ? Typeface.BOLD : Typeface.NORMAL);
        // The relative (start-side) drawable call exists from API 17 on. Older versions place the
        // icon on the left.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            holder.likesCount.setCompoundDrawablesRelativeWithIntrinsicBounds(talk.isLiked() ? R.drawable.like_button_highlight : R.drawable.like_button_des, 0, 0, 0);
        } else {
            holder.likesCount.setCompoundDrawablesWithIntrinsicBounds(talk.isLiked() ? R.drawable.like_button_highlight : R.drawable.like_button_des, 0, 0, 0);
        }
        // This is the icon from the stored visibility. bindHolder, called at the end of this
        // method, may switch it once the reveal countdown is done.
        switch (talk.getViewable()) {
        case Hidden:
            holder.statusImage.setImageResource(R.drawable.pending);
            break;
        case Revealed:
            holder.statusImage.setImageResource(R.drawable.download_button);
            break;
        case Downloaded:
            holder.statusImage.setImageResource(R.drawable.read_message_button);
            break;
        default:
            holder.statusImage.setImageResource(R.drawable.download_button);
            break;
        }
        User toUser = talk.getToUser();
        if (toUser != null) {
            holder.toUserContainer.setVisibility(View.VISIBLE);
            ImageLoaderProvider.loadUrl(toUser.getPicture(), holder.toUserImage);
            holder.toUserName.setText(toUser.getName());
        } else {
            // INVISIBLE keeps the recipient area's space in the layout, so rows line up whether or
            // not a recipient is shown.
            holder.toUserContainer.setVisibility(View.INVISIBLE);
        }
        // Only the last row shows the bottom margin instead of the divider line. For example, with
        // 5 talks only position 4 does.
        if (position == getCount() - 1) {
            holder.bottomMargin.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomMargin.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        // Binding the countdown now means a new or recycled row shows the correct bar and text
        // without waiting for the next tick.
        FeedRefreshHandler.bindHolder(this, holder);
        return convertView;
    }

    /**
     * Matches incoming talks by equals and copies the changeable fields onto the stored talk.
     * Talks not already in the list are ignored, and nothing is added. No redraw is requested
     * here. Counts in rows change the next time getView binds them, while the tick refreshes only
     * the countdown views.
     */
    public void updateTalks(ArrayList<TicTalk> talks) {
        for (TicTalk talk : talks) {
            int idx = this.talks.indexOf(talk);
            if (idx != -1) {
                // update values that may have changed
                this.talks.get(idx).setLiked(talk.isLiked());
                this.talks.get(idx).setLikes(talk.getLikes());
                this.talks.get(idx).setComments(talk.getComments());
                this.talks.get(idx).setUser(talk.getUser());
                this.talks.get(idx).setDisappearDate(talk.getDisappearDate());
                this.talks.get(idx).setDeleteTime(talk.getDeleteTime());
            }
        }
    }

    /**
     * Called from FeedRefreshHandler.bindHolder on every tick for as long as the ending condition
     * holds, so the listener can hear about one talk repeatedly.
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

    /**
     * Copies only the visibility onto the first equal talk and reports whether one was found. No
     * redraw is requested.
     */
    public boolean setTalkStatus(TicTalk talk) {
        boolean found = false;
        for (int i = 0; i < this.getCount(); i++) {
            if (((TicTalk)this.getItem(i)).equals(talk)) {

                ((TicTalk)this.getItem(i)).setViewable(talk.getViewable());
                found = true;
                break;
            }
        }
        return found;
    }

    @Override
    public void onClick(View view) {
        TicTalk talk = (TicTalk)view.getTag();
        switch (view.getId()) {
        case R.id.imgUserImage:
            BaseProfileActivity.openProfile(getContext(), talk.getUser());
            break;
        case R.id.tvLikesCount:
            // Only the counter view is updated right away. The talk's stored liked and likes
            // values stay as they were, so a rebind through getView shows them until something
            // such as updateTalk stores new ones. Example: liked with 3 likes shows 2 in normal
            // weight, then onUnlike fires. Math.max keeps the displayed count from going below 0.
            TextView counter = (TextView)view;
            boolean isLiked = talk.isLiked();
            if (isLiked) {
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(counter, R.drawable.like_button_des, 0, 0, 0);
                counter.setTypeface(null, Typeface.NORMAL);
                counter.setText(formatString(R.string.label_likes_count_fmt, Math.max(talk.getLikes() - 1, 0)));
                if (listener != null) listener.onUnlike(talk);
            } else {
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(counter, R.drawable.like_button_highlight, 0, 0, 0);
                counter.setTypeface(null, Typeface.BOLD);
                counter.setText(formatString(R.string.label_likes_count_fmt, Math.max(talk.getLikes() + 1, 0)));
                if (listener != null) listener.onLike(talk);
            }
            break;
        case R.id.tvCommentsCount:
            if (listener != null) listener.onCommentsClick(talk);
            break;
        // The recipient's picture and name both open the recipient's profile.
        case R.id.imgToImage:
        case R.id.tvToUser:
            User toUser = talk.getToUser();
            BaseProfileActivity.openProfile(getContext(), toUser);
            break;
        case R.id.imgFeedStatus:
            if (listener != null) listener.onStatusClick(talk);
            break;
        }
    }

}
