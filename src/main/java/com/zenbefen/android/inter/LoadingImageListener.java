package com.zenbefen.android.inter;

/** Result of loading an image as a Bitmap. */
public interface LoadingImageListener {

    /** The loaded image (a Bitmap). */
    <T> void onResourceReady(T resource);

    void onLoadFailed();
}
