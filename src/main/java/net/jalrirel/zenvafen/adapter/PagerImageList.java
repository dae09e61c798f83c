/*
 * Fixed list of seven drawable ids, added in the order ImagePagerAdapter shows them as pages; it
 * also keeps a reference to that adapter.
 */
package net.jalrirel.zenvafen.adapter;

import java.util.ArrayList;

import net.appwe.zenvafen.R;

class PagerImageList extends ArrayList<Integer> {

    final ImagePagerAdapter adapter;

    PagerImageList(ImagePagerAdapter adapter) {
        super();
     
        this.adapter = adapter;

        add(R.drawable.image_01);
        add(R.drawable.image_02);
        add(R.drawable.image_03);
        add(R.drawable.image_04);
        add(R.drawable.image_05);
        add(R.drawable.image_06);
        add(R.drawable.image_07);
    }
}
