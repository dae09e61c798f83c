/*
 * Reacts to app bar scrolling on a profile screen. Pull-to-refresh in the feed is allowed only
 * while the bar is fully expanded. The status image hides once the bar has scrolled past the
 * header height plus the image's own height.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.view.View;

import net.appwe.zenvafen.R;

class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    @NonNull
    final BaseProfileActivity activity;
    /**
     * Zero means not yet computed; the value is filled on the first callback and reused after
     * that.
     */
    private int headerOffset = 0;

    AppBarOffsetListener(@NonNull BaseProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (headerOffset == 0) {
            headerOffset = (int) activity.getResources()
                    .getDimension(R.dimen.profile_header_height);
            headerOffset += activity.statusImage.getHeight();
        }
        activity.feedFragment.setRefreshEnabled(verticalOffset == 0);
        // For example, a header of 200 and an image of 56 give 256, so an offset of -100 keeps the
        // image visible and -300 hides it.
        if (verticalOffset > -headerOffset) {
            activity.statusImage.setVisibility(View.VISIBLE);
        } else {
            activity.statusImage.setVisibility(View.INVISIBLE);
        }
    }
}
