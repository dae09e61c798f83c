/*
 * Pages through the fixed drawable list from PagerImageList, one ImageView per page, so getCount
 * is that list's size. instantiateItem builds a fresh view and returns it as the page key.
 * isViewFromObject matches that key by identity, and destroyItem removes the same view.
 */
package net.jalrirel.zenvafen.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<Integer> images = new PagerImageList(this);

    Context context;

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);

        // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
        page.setScaleType(ImageView.ScaleType.FIT_XY);
        page.setImageResource(images.get(position));
        container.addView(page, 0);

        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }
}
