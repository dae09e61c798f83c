/*
 * Builds a blurred backdrop for the profile pager from the loaded avatar bitmap. The image is
 * copied into a fresh ARGB_8888 bitmap and blurred with RenderScript's intrinsic blur. The result
 * is cropped to a square and set as the pager's background.
 */
package net.jalrirel.zenvafen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.NonNull;

class BlurredAvatarLoadListener implements com.koushikdutta.async.future.FutureCallback<Bitmap> {
    @NonNull
    final ProfilePagerAdapter adapter;

    BlurredAvatarLoadListener(@NonNull ProfilePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCompleted(Exception ex, Bitmap image) {
        // Nothing to blur when the image failed to load
        if (image == null) {
            return;
        }

        // The copy gives a four-byte-per-pixel bitmap matching the U8_4 element used below,
        // whatever config the loaded image had.
        Bitmap blurred = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);

        Paint scalePaint = new Paint();
        Canvas canvas = new Canvas(blurred);

        canvas.drawBitmap(image, 0, 0, scalePaint);
        // A new RenderScript context is made for each image and destroyed once the result is
        // copied back.
        final RenderScript rs = RenderScript.create(adapter.activity);
        final Allocation input = Allocation.createFromBitmap(rs, blurred);
        final Allocation output = Allocation.createTyped(rs, input.getType());
        final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // RenderScript's intrinsic blur accepts radii up to 25.
        script.setRadius(24f);
        script.setInput(input);
        script.forEach(output);
        // The output overwrites the copy, so the same bitmap now holds the blurred pixels.
        output.copyTo(blurred);
        rs.destroy();
        // Crops a square whose side is half the shorter edge. For an 800 by 600 image, the left
        // edge is 400 minus 300, which is 100, and the side is 300.
        if (blurred.getWidth() >= blurred.getHeight()) {
            blurred = Bitmap.createBitmap(blurred, blurred.getWidth() / 2 - blurred.getHeight() / 2, 0,
                    blurred.getHeight() / 2, blurred.getHeight() / 2);
        } else {
            blurred = Bitmap.createBitmap(blurred, 0, blurred.getHeight() / 2 - blurred.getWidth() / 2,
                    blurred.getWidth() / 2, blurred.getWidth() / 2);
        }

        BitmapDrawable result = new BitmapDrawable(adapter.activity.getResources(), blurred);
        adapter.activity.profilePager.setBackground(result);
    }
}
