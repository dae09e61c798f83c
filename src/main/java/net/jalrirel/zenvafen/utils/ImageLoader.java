/*
 * Shows an image from a URL or a drawable resource in an ImageView.
 */
package net.jalrirel.zenvafen.utils;

import android.widget.ImageView;

public interface ImageLoader {

    void showUrl(String url, ImageView imageView);

    void showResource(int resId, ImageView imageView);
}
