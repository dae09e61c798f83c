/*
 * ImageLoader that loads through Ion; the Application argument is not kept.
 */
package net.jalrirel.zenvafen.utils;

import android.app.Application;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;

import net.appwe.zenvafen.R;

public class PicassoImageLoader implements ImageLoader {

    public PicassoImageLoader(Application application) {
    }

    @Override
    public void showUrl(String url, ImageView imageView) {
        // Only non-empty http or https text that matches Patterns.WEB_URL is fetched, with a
        // crossfade; anything else shows the placeholder. The img_url tag records what the view
        // was asked to show.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://")) && Patterns.WEB_URL.matcher(url).matches()) {
            imageView.setTag(R.id.img_url, url);
            Ion.with(imageView).crossfade(true).load(url);
        } else {
            imageView.setImageResource(R.drawable.place_holder);
        }
    }

    @Override
    public void showResource(int resId, ImageView imageView) {
        imageView.setTag(R.id.img_url, String.valueOf(resId));
        imageView.setImageResource(resId);
    }
}
