/*
 * Caches the picture and name views of a user row. UserAdapter subclasses can extend it through
 * createHolder.
 */
package net.jalrirel.zenvafen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.appwe.zenvafen.R;

public class UserHolder {
    public ImageView image;
    public TextView username;

    public UserHolder(View view) {
        image = (ImageView)view.findViewById(R.id.imgUserImage);
        username = (TextView)view.findViewById(R.id.tvUsername);
    }
}
