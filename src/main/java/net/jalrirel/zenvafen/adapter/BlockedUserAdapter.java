/*
 * Reuses the friend-list rows to show blocked users. The parent adapter builds each row, this
 * class removes click handling from the avatar and the follow-status icon, and it replaces the
 * status icon with a blocked marker.
 */
package net.jalrirel.zenvafen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenvafen.model.User;

import java.util.ArrayList;

import net.appwe.zenvafen.R;

public class BlockedUserAdapter extends FriendAdapter {
    public BlockedUserAdapter(Context context, User currentUser, ArrayList<User> users) {
        super(context, currentUser, users, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);
        final FriendHolder holder = (FriendHolder)view.getTag();
        // Listeners are cleared only when the parent has just inflated a new row. A recycled row
        // comes from this same adapter, so its listeners were already cleared.
        if (convertView == null) {
            holder.image.setOnClickListener(null);
            holder.image.setClickable(false);
            holder.followStatusImage.setOnClickListener(null);
            holder.followStatusImage.setClickable(false);
        }
        // This runs on every call, for new and recycled rows, so the blocked icon overrides
        // whatever the parent bound.
        holder.followStatusImage.setImageResource(R.drawable.blocked);
        return view;
    }
}
