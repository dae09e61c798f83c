/*
 * Static access point to one shared ImageLoader. initialize, called from App.onCreate, must run
 * before loadUrl or loadResource, which would otherwise use a null loader.
 */
package net.jalrirel.zenvafen.utils;

import android.app.Application;
import android.widget.ImageView;

public class ImageLoaderProvider {

    private static ImageLoader imageLoader;

    public static void initialize(Application application) {
        imageLoader = new PicassoImageLoader(application);
    }

    public static void loadUrl(String url, ImageView view) {
        imageLoader.showUrl(url, view);
    }

    public static void loadResource(int resourceId, ImageView view) {
        imageLoader.showResource(resourceId, view);
    }
}
