/*
 * Implements the camera's picture callback for a PhotoCreateDialog, using the dialog's temp-file
 * helper, preview rotation and front-face state.
 */
package net.jalrirel.zenvafen.fragments.compose;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.BaseActivity;
import net.jalrirel.zenvafen.utils.ImageDecodeTask;

/**
 * Receives the captured JPEG, writes it to a temp file, rotates and re-encodes it at quality 85 in
 * place, hands it to the dialog for the preview, then restarts the preview for the next shot.
 */
class PhotoCallback implements Camera.PictureCallback {
    final PhotoCreateDialog dialog;

    PhotoCallback(PhotoCreateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPictureTaken(byte[] bytes, Camera camera) {
        // The raw JPEG is written to disk first, so the sample size can be worked out from the
        // file.
        String path = dialog.createTempFile("photos");

        try {
            FileOutputStream fos = new FileOutputStream(path);
            fos.write(bytes);
            fos.close();
            int sampleSize = ImageDecodeTask.calculateSampleSize(Uri.fromFile(new File(path)), 600);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Decoding with this sample size yields a smaller bitmap, based on the target of 600
            // passed above.
            opts.inSampleSize = sampleSize;
            Bitmap bmp = BitmapFactory.decodeFile(path, opts);

            // For the front camera the angle is negated, so a preview rotation of 90 turns the
            // bitmap by -90.
            if (dialog.preview.getImageRotation() != 0)
                bmp = ImageDecodeTask.rotateBitmap(bmp, dialog.isFrontFace() ? -dialog.preview.getImageRotation() : dialog.preview.getImageRotation());
            // Overwrites the raw capture in place with the rotated, re-encoded image.
            FileOutputStream out = new FileOutputStream(path);
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.close();
            bmp.recycle();

            dialog.onPhotoTaken(Uri.fromFile(new File(path)));

            // The camera stops its preview after taking a picture, so it is restarted for the next
            // shot.
            dialog.restartPreview();
        } catch (Exception e) {
            e.printStackTrace();
            ((BaseActivity) dialog.getActivity()).showToast(R.string.err_processing_image);
        }
    }
}
