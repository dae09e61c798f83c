/*
 * Renders a conversation between the current user and one partner. Each message is classed as sent
 * or received by its sender, and that choice picks the layout, the avatar drawn and the slide
 * direction. In a run of consecutive messages from one sender, only the first shows the avatar.
 * Each position animates in only the first time the list reaches it going forward.
 */
package net.jalrirel.zenvafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;

import com.zenvafen.model.ChatMessage;
import com.zenvafen.model.User;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.utils.ImageLoaderProvider;

public class ChatMessageAdapter extends ArrayAdapter<ChatMessage> {
    private User partner;
    private final User currentUser;
    /**
     * Highest position that has already played its slide-in animation. The starting value of -1
     * means position 0 animates when first shown.
     */
    private int lastAnimatedPosition = -1;

    public ChatMessageAdapter(Context context, ArrayList<ChatMessage> messages, User currentUser, User partner) {
        super(context, 0, messages);
        this.currentUser = currentUser;
        this.partner = partner;
    }

    @Override
    public int getViewTypeCount() {
        // sent and received messages use different layouts
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage item = getItem(position);
        if (item.getFrom().equals(currentUser.getUserId())) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Changes the user drawn for received messages. Rows that are already bound pick up the new
     * picture the next time getView binds them.
     */
    public void setPartner(User partner) {
        this.partner = partner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage item = getItem(position);
        User sender;
        if (currentUser.getUserId().equals(item.getFrom())) {
            sender = currentUser;
        } else {
            sender = partner;
        }
        ChatMessage prevItem = null;
        if (position > 0) {
            prevItem = getItem(position - 1);
        }
        // Messages from the current user use the sent layout and slide in from the right. All
        // others use the received layout and slide in from the left.
        boolean slideRight = currentUser.equals(sender);
        MessageHolder holder;
        if (convertView == null) {
            int layoutId = slideRight ? R.layout.item_chat_message_sent : R.layout.item_chat_message_received;
            convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            holder = new MessageHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MessageHolder)convertView.getTag();
        }
        // Example: if positions 3 and 4 are both from the partner, the avatar shows on 3 and is
        // hidden on 4. When sender is null and the previous message is from someone else, the row
        // keeps whatever avatar visibility and image the recycled view had.
        if (prevItem != null && item.getFrom().equals(prevItem.getFrom())) {
            holder.image.setVisibility(View.GONE);
        } else if (sender != null) {
            holder.image.setVisibility(View.VISIBLE);
            ImageLoaderProvider.loadUrl(sender.getPicture(), holder.image);
        }
        holder.messageText.setText(item.getText());
        // When scrolling back, positions at or below lastAnimatedPosition appear without any
        // animation.
        if (position > lastAnimatedPosition) {
            Animation slide = AnimationUtils.loadAnimation(getContext(),
                    slideRight ? R.anim.slide_in_right : R.anim.slide_in_left);
            convertView.startAnimation(slide);
            lastAnimatedPosition = position;
        }
        return convertView;
    }
}
