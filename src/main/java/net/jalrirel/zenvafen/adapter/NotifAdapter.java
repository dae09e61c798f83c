/*
 * Shows notifications in a list, each row holding the sender's picture and name, the message and
 * its time. getView inflates item_notif once per new row and stores one NotifHolder as the tag of
 * the row and of its three tappable views. On every bind it points that holder at the current
 * Notif. onClick reads the holder back from the tapped view, so it sees the notification the row
 * shows now. It routes a background tap to onNotifClicked and a picture or name tap to
 * onUserClicked.
 */
package net.jalrirel.zenvafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zenvafen.model.Notif;
import com.zenvafen.model.User;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.utils.ImageLoaderProvider;

public class NotifAdapter extends ArrayAdapter<Notif> implements View.OnClickListener {

    private final NotifListener listener;

    public NotifAdapter(Context context, ArrayList<Notif> items, NotifListener listener) {
        // Resource id 0 is passed because getView inflates its own layout rather than relying on
        // ArrayAdapter's.
        super(context, 0, items);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener the click is ignored. Ids other than the three wired views fall through
        // the switch.
        if (listener != null) {
            NotifHolder holder = (NotifHolder) v.getTag();
            Notif item = holder.getNotif();

            switch (v.getId()) {
                case R.id.vNotifBackground:
                    listener.onNotifClicked(item);
                    break;
                case R.id.imgUserImage:
                case R.id.tvUsername:
                    User user = item.getUser();

                    listener.onUserClicked(user);
                    break;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Notif notif = getItem(position);

        NotifHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_notif, parent, false);

            holder = new NotifHolder(convertView);
            convertView.setTag(holder);

            holder.background.setOnClickListener(this);

            holder.userImage.setOnClickListener(this);
            holder.username.setOnClickListener(this);

            // Tagging each view with the holder rather than the Notif lets a recycled row report
            // its current item through setNotif, with no re-tagging.
            holder.background.setTag(holder);
            holder.userImage.setTag(holder);
            holder.username.setTag(holder);
        } else {
            holder = (NotifHolder) convertView.getTag();
        }

        holder.setNotif(notif);

        ImageLoaderProvider.loadUrl(notif.getUser().getPicture(), holder.userImage);

        holder.username.setText(notif.getUser().getName());
        holder.text.setText(notif.getMessage());
        holder.postTime.setText(notif.getTimestamp());

        return convertView;
    }
}
