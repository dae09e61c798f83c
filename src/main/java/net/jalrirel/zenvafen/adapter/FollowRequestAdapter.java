/*
 * Lists pending follow requests with the requester's picture and name and accept and ignore
 * controls. Clicks on all three controls go to one onClick, which reads the request from the
 * view's tag. A tap on the picture opens the requester's profile, and a tap on either control
 * reports an accept or decline to the FollowRequestListener.
 */
package net.jalrirel.zenvafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zenvafen.model.FollowRequest;
import com.zenvafen.model.FollowResponse;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.BaseProfileActivity;
import net.jalrirel.zenvafen.utils.ImageLoaderProvider;

public class FollowRequestAdapter extends ArrayAdapter<FollowRequest> implements View.OnClickListener {
    private final FollowRequestListener listener;

    public FollowRequestAdapter(Context context, ArrayList<FollowRequest> requests, FollowRequestListener listener) {
        super(context, 0, requests);
        // onClick calls this listener without a null check, so it must be non-null for the accept
        // and ignore controls to work.
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowRequest item = getItem(position);
        FollowRequestHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_request, parent, false);
            holder = new FollowRequestHolder(convertView);
            holder.acceptButton.setOnClickListener(this);
            holder.ignoreButton.setOnClickListener(this);
            holder.image.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (FollowRequestHolder)convertView.getTag();
        }
        // Tags are rebound on every call because recycled rows would otherwise report the previous
        // request.
        holder.acceptButton.setTag(item);
        holder.ignoreButton.setTag(item);
        holder.image.setTag(item);
        ImageLoaderProvider.loadUrl(item.getUser().getPicture(), holder.image);
        holder.username.setText(item.getUser().getName());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        FollowRequest request = (FollowRequest)v.getTag();
        if (v.getId() == R.id.imgUserImage) {
            BaseProfileActivity.openProfile(getContext(), request.getUser());
        } else {
            // Decline is also the result for any clicked id other than vAccept, so only vAccept
            // leads to an accept.
            FollowResponse response = FollowResponse.Decline;
            if (v.getId() == R.id.vAccept) {
                response = FollowResponse.Accept;
            } else if (v.getId() == R.id.vIgnore) {
                response = FollowResponse.Decline;
            }
            listener.onFollowResponse(request, response);
        }
    }
}
