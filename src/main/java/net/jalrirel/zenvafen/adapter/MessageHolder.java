/*
 * Caches the avatar and text views of one chat message row, for both the sent and received
 * layouts.
 */
package net.jalrirel.zenvafen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.appwe.zenvafen.R;

class MessageHolder {
    public ImageView image;
    public TextView messageText;

    public MessageHolder(View view) {
        image = (ImageView)view.findViewById(R.id.imgUserImage);
        messageText = (TextView)view.findViewById(R.id.tvMessage);
    }
}
