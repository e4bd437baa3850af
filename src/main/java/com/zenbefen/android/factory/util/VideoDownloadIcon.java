package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Download button over the video of a video detail screen.
 */
public class VideoDownloadIcon extends ImageView {

    public VideoDownloadIcon(Context context) {
        super(context);
    }

    public VideoDownloadIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
