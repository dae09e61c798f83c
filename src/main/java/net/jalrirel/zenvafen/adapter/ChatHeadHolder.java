/*
 * Caches the avatar, username and text views of a chat head row, so findViewById runs only once
 * per inflated row.
 */
package net.jalrirel.zenvafen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.appwe.zenvafen.R;

class ChatHeadHolder {
    public ImageView image;
    public TextView username;
    public TextView text;

    public ChatHeadHolder(View view) {
        image = (ImageView)view.findViewById(R.id.imgUserImage);
        username = (TextView)view.findViewById(R.id.tvUsername);
        text = (TextView)view.findViewById(R.id.tvText);
    }
}
