/*
 * Caches the views of one comment row and remembers which comment the row currently shows, so an
 * avatar click can be traced back to that comment. The adapter reference is only stored in the
 * shown code.
 */
package net.jalrirel.zenvafen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.model.Comment;

import net.appwe.zenvafen.R;

class CommentHolder {
    final CommentAdapter adapter;
    /**
     * getView replaces this on every bind, so it matches the comment currently drawn in the row.
     */
    private Comment comment;

    public ImageView avatar;
    public TextView username;
    public TextView commentText;
    public TextView postTime;

    public CommentHolder(CommentAdapter adapter, View view) {
        this.adapter = adapter;
        avatar = (ImageView)view.findViewById(R.id.imgUserImage);
        username = (TextView)view.findViewById(R.id.tvUsername);
        commentText = (TextView)view.findViewById(R.id.tvCommentText);
        postTime = (TextView)view.findViewById(R.id.tvPostTime);
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }
}
