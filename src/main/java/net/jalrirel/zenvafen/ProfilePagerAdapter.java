/*
 * Supplies the two pages of the profile header pager: a stats page with avatar, name and counts,
 * and an about page. Each page is filled from the activity's viewed user at the moment it is
 * built. The stats page also writes its avatar view into the activity and starts the bitmap load
 * that BlurredAvatarLoadListener turns into the pager background.
 */
package net.jalrirel.zenvafen;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.model.User;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.utils.ImageLoaderProvider;

class ProfilePagerAdapter extends PagerAdapter {
    @NonNull
    final BaseProfileActivity activity;

    ProfilePagerAdapter(@NonNull BaseProfileActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page;
        // Read once per page. When it is null, the text views keep their layout defaults.
        User user = activity.getViewedUser();
        switch (position) {
            case 0:
                page = activity.getLayoutInflater().inflate(R.layout.view_profile_stats,
                        container, false);
                // Written to the shared activity field, replacing any avatar view from an earlier
                // build.
                activity.profileImage = (ImageView) page.findViewById(R.id.imgProfileImage);
                TextView tvUserName = (TextView) page.findViewById(R.id.tvUsername);
                TextView tvFollowingCount = (TextView) page.findViewById(R.id.vFollowingCount);
                TextView tvFollowerCount = (TextView) page.findViewById(R.id.vFollowersCount);
                TextView tvZenvafenCount = (TextView) page.findViewById(R.id.tvTicktalksCount);

                page.findViewById(R.id.vFollowingsInfo)
                        .setOnClickListener(new FriendsInfoClickListener(this));

                page.findViewById(R.id.vFollowersInfo)
                        .setOnClickListener(new FollowersInfoClickListener(this));

                if (user != null) {
                    ImageLoaderProvider.loadUrl(user.getPicture(), activity.profileImage);
                    final String imageUrl = user.getPicture();
                    activity.profileImage.setOnClickListener(new AvatarClickListener(this, imageUrl));
                    // A second load of the same URL through Ion fetches a bitmap for the blur,
                    // separate from the loader that fills the avatar view.
                    com.koushikdutta.ion.Ion.with(activity)
                            .load(user.getPicture())
                            .asBitmap()
                            .setCallback(new BlurredAvatarLoadListener(this));
                    tvUserName.setText(BaseProfileActivity.capitalizeWords(user.getName()));
                    // Counts are shown as plain decimal strings, so 1200 becomes "1200" with no
                    // grouping.
                    tvFollowingCount.setText(String.valueOf(user.getFriendCount()));
                    tvFollowerCount.setText(String.valueOf(user.getFollowerCount()));
                    tvZenvafenCount.setText(String.valueOf(user.getTalkCount()));
                }

                activity.profileImage.setOnClickListener(activity.profileImageClickListener);

                View layoutTicktalks = page.findViewById(R.id.linTictalksInfo);
                // The talks block is always disabled, while the follower and following blocks
                // depend on canInteract for this user.
                layoutTicktalks.setEnabled(false);
                View layoutFollowers = page.findViewById(R.id.vFollowersInfo);
                View layoutFollowings = page.findViewById(R.id.vFollowingsInfo);
                layoutFollowers.setEnabled(activity.canInteract(user));
                layoutFollowings.setEnabled(activity.canInteract(user));
                break;
            case 1:
                page = activity.getLayoutInflater().inflate(R.layout.view_profile_about, container, false);
                if (user != null) {
                    TextView tvAbout = (TextView) page.findViewById(R.id.tvProfileAbout);
                    // When content is hidden from the viewer, the text is cleared rather than left
                    // at the layout's default.
                    if (activity.canViewContent(user)) {
                        tvAbout.setText(user.getAboutMe());
                    } else {
                        tvAbout.setText("");
                    }
                }
                break;
            default:
                // Any position other than 0 or 1 is rejected; getCount keeps the pager within this
                // range.
                throw new IllegalArgumentException();
        }
        page.setTag(Integer.valueOf(position));
        container.addView(page);
        return page;
    }

    @Override
    public int getCount() {
        // Stats + about me
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so the key and the view are the same
        // object.
        return view.equals(o);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as stale, so notifyDataSetChanged makes ViewPager destroy and rebuild
        // both pages.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeAllViews();
    }
}
