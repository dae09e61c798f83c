/*
 * Caches the picture, name, accept and ignore views of one follow request row, so lookups happen
 * once per inflated row.
 */
package net.jalrirel.zenvafen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.appwe.zenvafen.R;

class FollowRequestHolder {
    public ImageView image;
    public TextView username;
    public View acceptButton;
    public View ignoreButton;

    public FollowRequestHolder(View view) {
        image = (ImageView)view.findViewById(R.id.imgUserImage);
        username = (TextView)view.findViewById(R.id.tvUsername);
        acceptButton = view.findViewById(R.id.vAccept);
        ignoreButton = view.findViewById(R.id.vIgnore);
    }
}
