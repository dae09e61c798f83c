package net.jalrirel.zenvafen.fragments;

import android.os.Parcelable;

/**
 * Activities that host ImagePickerFragment implement this. onAttach enforces it.
 */
public interface ImagePickerHost {
    /**
     * The path parameter receives the base64 string from ResizeResultListener.
     */
    void onImagePicked(Parcelable state, int requestCode, String path);
    void onImageReturned(Parcelable host, int reqCode, String path);
    void onImageError(Exception error);
}
