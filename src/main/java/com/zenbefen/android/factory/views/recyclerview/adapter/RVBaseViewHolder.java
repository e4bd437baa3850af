package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * Holder that finds child views by id once and keeps them, with helpers for text, images and
 * visibility. A helper given an id the row does not have does nothing.
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RVBaseViewHolder(View itemView) {
        super(itemView);
    }

    public View retrieveView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return view;
    }

    /**
     * Sizes the ImageView to width x height (when both are given) and loads url into it; without a
     * url the default drawable is shown.
     */
    public void setImageView(int viewId, String url, int width, int height, int defaultRes) {
        View view = retrieveView(viewId);
        if (!(view instanceof ImageView)) {
            return;
        }
        ImageView imageView = (ImageView) view;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null && width > 0 && height > 0) {
            params.width = width;
            params.height = height;
            imageView.setLayoutParams(params);
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultRes);
        } else {
            ImageLoaderUtil.loadingImg(imageView.getContext(), url, imageView, defaultRes, width, height);
        }
    }

    /**
     * As above. The picture always fills the width x height box: a picture of known size
     * (srcWidth x srcHeight) whose shape differs from the box is cropped to it, one of unknown size
     * is fitted inside it.
     */
    public void setImageView(int viewId, String url, int srcWidth, int srcHeight, int width, int height, int defaultRes) {
        View view = retrieveView(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(srcWidth > 0 && srcHeight > 0
                    ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        }
        setImageView(viewId, url, width, height, defaultRes);
    }

    public void setTextView(int viewId, String text) {
        View view = retrieveView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text == null ? "" : text);
        }
    }

    public void setVisibility(int viewId, int visibility) {
        View view = retrieveView(viewId);
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public void setVisibility(int viewId, boolean visible) {
        setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }
}
