// Stand-in for the crop screen com.android.camera.CropImage of the android-cropimage library (not
// served by any registry here), opened by CropImageIntentBuilder's intent: it centre-crops the
// source image (the intent's data) to the asked size's ratio, scales it to that size, writes it as
// JPEG to the output file Uri and returns RESULT_OK; RESULT_CANCELED when the source can't be read
// or the output can't be written.
package com.android.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImage extends Activity {
    static final String EXTRA_OUTPUT_X = "outputX";
    static final String EXTRA_OUTPUT_Y = "outputY";
    static final String EXTRA_SCALE = "scale";
    static final String EXTRA_SCALE_UP_IF_NEEDED = "scaleUpIfNeeded";

    /**
     * Crops as soon as it is created and shows nothing, whereas the library's crop activity shows
     * the picture with a movable selection and waits for the user to save.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int outputX = intent.getIntExtra(EXTRA_OUTPUT_X, 0);
        int outputY = intent.getIntExtra(EXTRA_OUTPUT_Y, 0);
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        Bitmap source = null;
        try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // unreadable: source stays null
        }
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // the largest centred region with the asked width/height ratio
        int width = source.getWidth(), height = source.getHeight();
        int cropWidth = Math.min(width, height * outputX / outputY);
        int cropHeight = Math.min(height, width * outputY / outputX);
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
        if (intent.getBooleanExtra(EXTRA_SCALE, true)
                && (cropWidth > outputX || intent.getBooleanExtra(EXTRA_SCALE_UP_IF_NEEDED, true)))
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);

        // The output is a file Uri (the app's crop file), written directly: a stream from the
        // content resolver fails to close under Robolectric on Java 17.
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
