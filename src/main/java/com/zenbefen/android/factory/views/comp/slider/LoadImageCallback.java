package com.zenbefen.android.factory.views.comp.slider;

/**
 * Binds the picture (and caption) of slider page index into its item view.
 */
public interface LoadImageCallback {
    void loadImage(int index, SliderImageViewItem itemView);
}
