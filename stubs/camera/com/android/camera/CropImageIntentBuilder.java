// Stand-in for the image-crop intent builder CropImageIntentBuilder of the android-cropimage
// library (not served by any registry here): its intent opens the crop screen CropImage.
package com.android.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class CropImageIntentBuilder {
    private final int outputX;
    private final int outputY;
    private final Uri saveUri;
    private boolean scale = true;
    private boolean scaleUpIfNeeded = true;
    private Uri sourceImage;

    public CropImageIntentBuilder(int outputX, int outputY, Uri saveUri) {
        this.outputX = outputX;
        this.outputY = outputY;
        this.saveUri = saveUri;
    }

    public CropImageIntentBuilder setScale(boolean scale) {
        this.scale = scale;
        return this;
    }

    public CropImageIntentBuilder setScaleUpIfNeeded(boolean scaleUpIfNeeded) {
        this.scaleUpIfNeeded = scaleUpIfNeeded;
        return this;
    }

    /** The crop screen draws no selection outline, so the colour is not used. */
    public CropImageIntentBuilder setOutlineColor(int outlineColor) {
        return this;
    }

    public CropImageIntentBuilder setSourceImage(Uri sourceImage) {
        this.sourceImage = sourceImage;
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, CropImage.class)
                .setData(sourceImage)
                .putExtra(CropImage.EXTRA_OUTPUT_X, outputX)
                .putExtra(CropImage.EXTRA_OUTPUT_Y, outputY)
                .putExtra(CropImage.EXTRA_SCALE, scale)
                .putExtra(CropImage.EXTRA_SCALE_UP_IF_NEEDED, scaleUpIfNeeded)
                .putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
    }
}
