/*
 * Decodes a scaled, upright bitmap from a Uri through ImageDecodeTask. It hands the bitmap, with
 * any error, to the callback on the main thread.
 */
package net.jalrirel.zenvafen.utils;

import android.graphics.Bitmap;

public class BitmapLoadTask extends ImageDecodeTask {

    final BitmapCallback callback;

    public BitmapLoadTask(BitmapCallback callback, int maxSize) {

        super(maxSize);
        this.callback = callback;
    }

    @Override
    protected void onResult(Object bitmap, Exception error) {
        if (this.callback != null) {
            this.callback.onDecoded(error, (Bitmap) bitmap);
        }
    }
}
