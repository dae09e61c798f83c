package net.jalrirel.zenvafen.fragments;

import android.os.Parcelable;

/**
 * Activity callbacks from ImagePickerFragment: the base64 image after cropping, the original
 * output path on cancel, or the error when no image came back.
 */
public interface ImagePickerHost {
    /**
     * Receives the base64 string from ResizeResultListener.
     */
    void onImagePicked(Parcelable payload, int requestCode, String base64Image);
    void onImageReturned(Parcelable payload, int requestCode, String path);
    void onImageError(Exception error);
}
