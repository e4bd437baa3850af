/*
 * Builds one slider page: a centre-cropped image filling the frame, with a semi-transparent
 * single-line caption strip over its bottom edge. Both getSlider_suspend_view and getSuspend_title
 * return the same caption TextView, so hiding the one hides the caption.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One slider page: the picture filling the page and a caption bar along its bottom.
 */
public class SliderImageViewItem extends FrameLayout {
    private final ImageView imageView;
    private final TextView suspendTitle;

    public SliderImageViewItem(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 10 dp in pixels: at density 2 the caption gets 20 px on the left, 10 px above and below,
        // and 120 px on the right.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        suspendTitle = new TextView(context);
        suspendTitle.setTextColor(0xffffffff);
        suspendTitle.setTextSize(14);
        suspendTitle.setSingleLine(true);
        // A long caption stays on one line and ends in an ellipsis.
        suspendTitle.setEllipsize(TextUtils.TruncateAt.END);
        suspendTitle.setBackgroundColor(0x80000000);
        // Room on the right for the page dots.
        suspendTitle.setPadding(padding, padding / 2, padding * 6, padding / 2);
        addView(suspendTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Returns the same view as getSuspend_title.
     */
    public View getSlider_suspend_view() {
        return suspendTitle;
    }

    public TextView getSuspend_title() {
        return suspendTitle;
    }
}
