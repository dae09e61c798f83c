/*
 * Decodes an image Uri off the main thread like ImageDecodeTask, then returns it as Base64 JPEG
 * text instead of a bitmap.
 */
package net.jalrirel.zenvafen.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class Base64ImageTask extends ImageDecodeTask {

    final Base64Callback callback;

    @Override
    protected Object decodeBitmap(Uri[] pUri) {
        // Both overrides route to decodeToBase64, which calls the base decodeBitmap directly, so
        // the task always yields a String or null.
        return decodeToBase64(pUri);
    }

    @Override
    protected Object doInBackground(Uri... pUri) {
        return decodeToBase64(pUri);
    }

    public Base64ImageTask(Base64Callback callback, int maxSize) {
        super(maxSize);
        this.callback = callback;
    }

    protected String decodeToBase64(Uri... pUri) {

        String encoded = null;
        Bitmap bitmap = (Bitmap) super.decodeBitmap(pUri);
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Compressed as JPEG at quality 80. The bitmap is recycled right after and must not be
            // used again. A null decode gives a null string.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            bitmap.recycle();
            byte[] b = byteArrayOutputStream.toByteArray();
            encoded = Base64.encodeToString(b, Base64.DEFAULT);
        }

        return encoded;
    }

    @Override
    protected void onResult(Object object, Exception error) {
        if (this.callback != null) {
            this.callback.onDecoded(error, (String) object);
        }
    }
}
