/*
 * Decodes an image from a content Uri on a background thread, scaled down toward a maximum size
 * and rotated upright. decodeBitmap reads only the bounds to pick a power-of-two sample size,
 * decodes at that size, then corrects orientation from EXIF or MediaStore. An IOException is
 * recorded rather than thrown. onPostExecute passes the result, null on failure, with that error
 * to onResult unless cancel was called.
 */
package net.jalrirel.zenvafen.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import net.jalrirel.zenvafen.core.App;

public abstract class ImageDecodeTask extends AsyncTask<Uri, Void, Object> {

    /**
     * Set by cancel. It only suppresses onResult; the background decode still runs to the end.
     */
    private boolean cancelled = false;
    private Exception exception = null;

    @Override
    protected Object doInBackground(Uri... pUri) {
        return decodeBitmap(pUri);
    }

    /**
     * Limit in pixels for the longer side. The decoded longer side stays below twice this value.
     */
    final int maxSize;
    public ImageDecodeTask(int maxSize) {
        super();
        this.maxSize = maxSize;
    }

    protected Object decodeBitmap(Uri... pUri) {

        Bitmap bitmap = null;
        // Only the first Uri is used. The stream is opened a second time because the bounds pass
        // consumes the first one.
        final Uri uri = pUri[0];
        int sample;
        InputStream inputStream;
        try {
            sample = calculateSampleSize(uri, maxSize);

            //now scale the image to our desired max size
            inputStream = App.getInstance().getContentResolver().openInputStream(uri);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;

            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();

            //manage image rotation
            bitmap = fixOrientation(App.getInstance(), uri, bitmap);


        } catch (IOException e) {
            // Only IOException is caught. It leaves bitmap null, or still unrotated if reading the
            // orientation failed, and records the error for onResult.
            e.printStackTrace();
            this.exception = e;
        }


        return bitmap;

    }

    @Override
    protected void onPostExecute(Object o) {

        super.onPostExecute(o);
        if (!cancelled) {
            onResult(o, exception);
        }
    }

    public static int calculateSampleSize(Uri pUri, int maxSize) throws IOException {

        InputStream inputStream = App.getInstance().getContentResolver().openInputStream(pUri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        int inWidth = options.outWidth;
        int inHeight = options.outHeight;
        int sample;
        // Bounds decoding reports -1 when the stream is not a readable image. That case becomes an
        // IOException, which decodeBitmap records.
        if (inWidth == -1 || inHeight == -1) {
            throw new IOException();
        }

        // Example: a 4000x3000 image with maxSize 1024 gives 4000/1024 = 3.9. That floors to 3,
        // which rounds down to the power of two 2, so the image decodes at 2000x1500. An image no
        // larger than maxSize gets a sample of 1.
        int max = Math.max(inWidth, inHeight);
        max = (int) Math.floor(max > maxSize ? max / (float) maxSize : 1.0);
        //round down to a power of two
        sample = Integer.highestOneBit(max);
        sample = sample == 0 ? 1 : sample;

        return sample;

    }

    public static Bitmap fixOrientation(Context context, Uri pUri, Bitmap bitmap) throws IOException {

        if (bitmap != null) {
            // A content Uri's path is no file, so EXIF is read from the opened stream where the
            // platform can (API 24).
            InputStream exifStream = context.getContentResolver().openInputStream(pUri);
            ExifInterface exif = Build.VERSION.SDK_INT >= 24 ? new ExifInterface(exifStream) : new ExifInterface(pUri.getPath());
            exifStream.close();
            // A missing tag reads as NORMAL, which leaves the bitmap as it is.
            int exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = -1;
            Cursor cursor;
            switch (exifRotation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateBitmap(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateBitmap(bitmap, 270);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateBitmap(bitmap, 90);
                    break;
                // UNDEFINED falls back to the MediaStore orientation column. degrees stays -1, and
                // nothing rotates, when the query returns no row.
                case ExifInterface.ORIENTATION_UNDEFINED:
                    String[] columns = {MediaStore.Images.ImageColumns.ORIENTATION};
                    cursor = context.getContentResolver().query(pUri, columns, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        degrees = cursor.getInt(cursor.getColumnIndex(columns[0]));
                    }
                    if (degrees != -1) {
                        bitmap = rotateBitmap(bitmap, degrees);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    break;
            }
        }

        return bitmap;

    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {

        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Returns a new, filtered bitmap; a 90 or 270 degree turn swaps its width and height.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return bitmap;

    }

    public void cancel() {

        cancelled = true;
    }

    protected abstract void onResult(Object bitmap, Exception error);
}
