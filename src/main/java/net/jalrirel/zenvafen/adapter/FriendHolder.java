/*
 * Extends the user row holder with the follow-status icon that FriendAdapter binds and listens to.
 */
package net.jalrirel.zenvafen.adapter;

import android.view.View;
import android.widget.ImageView;

import net.appwe.zenvafen.R;

public class FriendHolder extends UserHolder {

    public ImageView followStatusImage;

    public FriendHolder(View base) {
        super(base);
        followStatusImage = (ImageView) base.findViewById(R.id.imgFollowStatus);
    }
}
