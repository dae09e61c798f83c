/*
 * When clicked, opens PopActivity for a profile picture. It passes the image URL captured at
 * construction as an extra and starts the activity from the adapter's activity.
 */
package net.jalrirel.zenvafen;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final String imageUrl;
    @NonNull
    final ProfilePagerAdapter adapter;

    AvatarClickListener(ProfilePagerAdapter adapter, String imageUrl) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(adapter.activity, PopActivity.class);
        i.putExtra(PopActivity.IMAGE_EXTRA, imageUrl);
        adapter.activity.startActivity(i);
    }
}
