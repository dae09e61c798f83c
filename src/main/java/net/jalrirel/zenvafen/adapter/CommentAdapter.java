/*
 * Lists comments with the author's avatar, name, text and timestamp, and opens the author's
 * profile when the avatar is tapped. Each row's CommentHolder is set as the tag of both the row
 * and its avatar, and getView points the holder at the current comment. The single click handler
 * finds the tapped comment through the avatar's tag.
 */
package net.jalrirel.zenvafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zenvafen.model.Comment;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.BaseProfileActivity;
import net.jalrirel.zenvafen.utils.ImageLoaderProvider;

public class CommentAdapter extends ArrayAdapter<Comment> implements View.OnClickListener {
    public CommentAdapter(Context context, ArrayList<Comment> comments) {
        super(context, 0, comments);
    }

    @Override
    public void onClick(View view) {
        // The tag holds the holder, not the comment, so one setTag at inflation is enough.
        // setComment in getView keeps it current after recycling.
        CommentHolder holder = (CommentHolder)view.getTag();
        Comment comment = holder.getComment();
        // Tapping the avatar of a comment that has no user does nothing.
        if (comment.getUser() != null) {
            BaseProfileActivity.openProfile(getContext(), comment.getUser());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Comment item = getItem(position);
        CommentHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_comment, parent, false);
            holder = new CommentHolder(this, convertView);
            convertView.setTag(holder);
            // This runs only at inflation; recycled rows keep their avatar tag and listener.
            holder.avatar.setTag(holder);
            holder.avatar.setOnClickListener(this);
        } else {
            holder = (CommentHolder)convertView.getTag();
        }
        holder.setComment(item);
        ImageLoaderProvider.loadUrl(item.getUser().getPicture(), holder.avatar);
        holder.username.setText(item.getUser().getName());
        holder.commentText.setText(item.getText());
        holder.postTime.setText(item.getTimestamp());
        return convertView;
    }
}
