package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.util.MixBottomLayoutListener;

/**
 * Footer bar of the news detail page. A style subclass inflates its bar, binds it in initView and
 * reports taps to the MixBottomLayoutListener the detail screen sets.
 */
public class NewsDetailBottomBaseView extends LinearLayout {

    protected MixBottomLayoutListener listener;

    public NewsDetailBottomBaseView(Context context) {
        super(context);
    }

    public NewsDetailBottomBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsDetailBottomBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The plain bar has no colours of its own to switch.
     */
    public void changeStyle(boolean isNightMode) {
    }

    /**
     * Dark look for picture pages.
     */
    public void initPhotoView() {
        setBackgroundColor(0xff030303);
    }

    /**
     * The plain bar has no child views to bind.
     */
    protected void initView(View view) {
    }

    public void setCallBackListener(MixBottomLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * The plain bar shows no count.
     */
    public void setCommentNum(String num) {
    }

    /**
     * The plain bar has no buttons to attach.
     */
    public void setListeners() {
    }

    public void setStyle(boolean isNight) {
        changeStyle(isNight);
    }
}
