/*
 * Fills a list with one row per chat head, showing the user's picture, the user's name and the
 * chat's title. A new row is inflated once and tagged with a ChatHeadHolder, and recycled rows
 * reuse those cached views instead of looking them up again.
 */
package net.jalrirel.zenvafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zenvafen.model.ChatHead;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.utils.ImageLoaderProvider;

public class ChatHeadAdapter extends ArrayAdapter<ChatHead> {
    public ChatHeadAdapter(Context context, ArrayList<ChatHead> heads) {
        // Layout id 0 is passed to the parent because getView inflates item_chat_head itself.
        super(context, 0, heads);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatHead item = getItem(position);
        ChatHeadHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_head, parent, false);
            holder = new ChatHeadHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChatHeadHolder)convertView.getTag();
        }
        // Every field is rebound on each call, so a recycled row never keeps the previous item's
        // picture or text.
        ImageLoaderProvider.loadUrl(item.getUser().getPicture(), holder.image);
        holder.username.setText(item.getUser().getName());
        holder.text.setText(item.getTitle());
        return convertView;
    }
}
