package net.jalrirel.zenvafen.utils;

import android.graphics.Bitmap;

/**
 * Receives the decoded bitmap from BitmapLoadTask, or null along with the error.
 */
public interface BitmapCallback {

    void onDecoded(Exception exception, Bitmap bitmap);
}
