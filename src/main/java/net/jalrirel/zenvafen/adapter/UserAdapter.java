/*
 * Lists users with their picture and name, and opens a profile when the picture is tapped.
 * Subclasses can supply another layout through the resource constructor and a richer holder by
 * overriding createHolder. getView calls createHolder once per inflated row and reuses the holder
 * through the row's tag.
 */
package net.jalrirel.zenvafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zenvafen.UserApi;
import com.zenvafen.model.User;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.BaseProfileActivity;
import net.jalrirel.zenvafen.utils.ImageLoaderProvider;

public class UserAdapter extends ArrayAdapter<User> implements View.OnClickListener {
    protected final int layoutResId;
    User currentUser;

    public UserAdapter(Context context, ArrayList<User> users) {
        this(context, R.layout.item_user, users);
    }

    public UserAdapter(Context context, int resId, ArrayList<User> users) {
        // The resource id goes to the parent and is also kept, because getView inflates
        // layoutResId itself.
        super(context, resId, users);
        this.layoutResId = resId;
        currentUser = UserApi.getCurrentUser();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        User item = getItem(position);
        UserHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
            // The picture listener is attached only at inflation, and recycled rows keep it.
            holder.image.setOnClickListener(this);
        } else {
            holder = (UserHolder)convertView.getTag();
        }
        holder.image.setTag(item);
        ImageLoaderProvider.loadUrl(item.getPicture(), holder.image);
        holder.username.setText(item.getName());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        User user = (User)v.getTag();
        // Only the picture opens a profile; clicks arriving from any other view do nothing.
        if (v.getId() == R.id.imgUserImage) {
            BaseProfileActivity.openProfile(getContext(), user);
        }
    }

    /**
     * Rebuilds the whole list, replacing each item equal to updated with the updated object and
     * keeping the order. For example, [a, b, c] with b' equal to b becomes [a, b', c]. clear and
     * addAll then let ArrayAdapter notify the list.
     */
    public void updateUser(User updated) {
        final ArrayList<User> items = new ArrayList<>();
        final int count = getCount();
        for (int index = 0; index < count; ++index) {
            final User user = getItem(index);
            if (user.equals(updated)) {
                items.add(updated);
            } else {
                items.add(user);
            }
        }
        clear();
        addAll(items);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Hook for subclasses that need more views per row. The returned holder must still fill image
     * and username, because getView uses both.
     */
    protected UserHolder createHolder(View itemView) {
        return new UserHolder(itemView);
    }
}
