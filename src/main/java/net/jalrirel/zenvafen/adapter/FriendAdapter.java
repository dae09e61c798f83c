/*
 * Shows users in list rows that carry a follow-status icon, building on UserAdapter's row
 * handling. getView lets the superclass produce the row and casts the row's tag to the
 * FriendHolder that createHolder returns. It then stores the user on the icon and picks the icon's
 * image from the user's follow status. Taps on the icon come back to onClick, which reads the user
 * from the icon's tag and hands it to the listener.
 */
package net.jalrirel.zenvafen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenvafen.model.FollowStatus;
import com.zenvafen.model.User;

import java.util.ArrayList;

import net.appwe.zenvafen.R;

public class FriendAdapter extends UserAdapter {

    final FollowListener listener;

    final User currentUser;

    public FriendAdapter(Context context, User currentUser, ArrayList<User> items, FollowListener listener) {
        super(context, R.layout.item_friend, items);
        this.listener = listener;
        this.currentUser = currentUser;
    }

    @Override
    protected UserHolder createHolder(View base) {
        return new FriendHolder(base);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View base = super.getView(position, convertView, parent);

        User item = getItem(position);

        FriendHolder holder = (FriendHolder) base.getTag();

        // Click wiring is done only for a freshly made row, since a recycled row already carries
        // it. The user image's listener is cleared and it is made unclickable, leaving the follow
        // icon as the row's tap target.
        if (convertView == null) {
            holder.followStatusImage.setOnClickListener(this);
            holder.image.setOnClickListener(null);
            holder.image.setClickable(false);
        }

        // Reset on every bind, because a recycled row would otherwise report the user it showed
        // before.
        holder.followStatusImage.setTag(item);

        // With no current user the icon's visibility is left as it was. Otherwise the current
        // user's own row hides the icon with INVISIBLE, which keeps its space.
        if (currentUser != null) {
            holder.followStatusImage.setVisibility(currentUser.equals(item) ? View.INVISIBLE : View.VISIBLE);
        }

        // Pending shows pending and None shows add_button. Approved, and any other status, shows
        // added.
        int resid = item.getFollowStatus() == FollowStatus.Pending ? R.drawable.pending : item.getFollowStatus() == FollowStatus.Approved ? R.drawable.added : item.getFollowStatus() == FollowStatus.None ? R.drawable.add_button : R.drawable.added;
        holder.followStatusImage.setImageResource(resid);

        return base;
    }

    @Override
    public void onClick(View v) {
        User item = (User) v.getTag();

        // Only the follow icon's id is handled, and a null listener drops the click.
        if (v.getId() == R.id.imgFollowStatus && listener != null) {
            listener.onFollowClicked(v, item);
        }
    }
}
