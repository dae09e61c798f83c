/*
 * Caches the views of one notification row and the Notif it currently shows. NotifAdapter sets the
 * Notif on every bind and reads it back on a click, so the holder is the link between a reused row
 * and its current data.
 */
package net.jalrirel.zenvafen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.model.Notif;

import net.appwe.zenvafen.R;

class NotifHolder {

    private Notif notif;

    public ImageView userImage;
    public TextView username;
    public TextView text;
    public TextView postTime;
    public View background;

    public NotifHolder(View base) {
        userImage = (ImageView) base.findViewById(R.id.imgUserImage);
        username = (TextView) base.findViewById(R.id.tvUsername);
        text = (TextView) base.findViewById(R.id.tvText);
        postTime = (TextView) base.findViewById(R.id.tvPostTime);
        background = base.findViewById(R.id.vNotifBackground);
    }

    public void setNotif(Notif notif) {
        this.notif = notif;
    }

    public Notif getNotif() {
        return notif;
    }
}
