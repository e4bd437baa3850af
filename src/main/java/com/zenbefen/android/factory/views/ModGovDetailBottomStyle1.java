/*
 * Bottom bar for a detail screen: a 1-pixel divider stacked above a 50dp row that holds a
 * comment-entry box and a comment-list button with a count. Both clicks are forwarded to the
 * MixBottomLayoutListener given through setCallBackListener, and a click before any listener is
 * set is ignored. changeStyle and initPhotoView switch between a dark and a light color scheme.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgoventerprisestyle1.R;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

public class ModGovDetailBottomStyle1 extends LinearLayout {

    private Context context;
    private View view;
    private View line;

    private TextView comment_num;
    private ImageView comment_left_img;
    private TextView comment_style1_text;
    private LinearLayout comment_create_layout;
    private FrameLayout comment_list_layout;
    private MixBottomLayoutListener listener;

    public void setStyle(boolean isblack) {
        changeStyle(isblack);
    }

    public ModGovDetailBottomStyle1(Context context) {
        super(context);
        init(context);
    }

    public ModGovDetailBottomStyle1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ModGovDetailBottomStyle1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        this.context = context;
        setOrientation(LinearLayout.VERTICAL);

        line = new View(context);
        line.setBackgroundColor(0xffd9d9d9);
        // The divider height is 1 raw pixel, not converted to dip, unlike the 50dp row below it.
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(params);
        addView(line);

        view = LayoutInflater.from(context).inflate(R.layout.gov_detail_bottom_style1, null);
        LinearLayout.LayoutParams params_container = new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(50));
        view.setLayoutParams(params_container);

        comment_create_layout = view.findViewById(R.id.comment_create_layout);
        comment_list_layout = view.findViewById(R.id.comment_list_layout);
        comment_num = view.findViewById(R.id.comment_num);
        comment_left_img = view.findViewById(R.id.comment_left_img);
        comment_style1_text = view.findViewById(R.id.comment_style1_text);

        // The bar's own background is transparent. The visible colors come from the divider and
        // the inflated row, which the style methods recolor.
        setBackgroundColor(Color.TRANSPARENT);

        addView(view);
        setListener();
    }

    /**
     * Applies the same dark colors as changeStyle(true), but with base_item_comment_icon as the
     * left icon.
     */
    public void initPhotoView() {
        view.setBackgroundColor(0xff030303);
        line.setBackgroundColor(0xff030303);
        comment_create_layout.setBackgroundResource(R.drawable.round_detail_bottom_background_black);
        comment_style1_text.setTextColor(0xff666666);
        ThemeUtil.setImageResource(context, comment_left_img, R.drawable.base_item_comment_icon);
    }

    /**
     * The two branches differ in the divider color, the row color, the entry-box drawable and the
     * hint text color. The left icon is edit_tab_2x_black either way.
     */
    public void changeStyle(boolean isblack) {
        if (isblack) {
            view.setBackgroundColor(0xff030303);
            line.setBackgroundColor(0xff030303);
            comment_create_layout.setBackgroundResource(R.drawable.round_detail_bottom_background_black);
            comment_style1_text.setTextColor(0xff666666);
            ThemeUtil.setImageResource(context, comment_left_img, R.drawable.edit_tab_2x_black);
        } else {
            line.setBackgroundColor(0xffd9d9d9);
            view.setBackgroundColor(0xfff4f4f4);
            comment_create_layout.setBackgroundResource(R.drawable.round_detail_bottom_background);
            comment_style1_text.setTextColor(0xff999999);
            ThemeUtil.setImageResource(context, comment_left_img, R.drawable.edit_tab_2x_black);
        }
    }

    private void setListener() {
        comment_create_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (listener != null)
                    listener.onCommentAction();
            }
        });

        comment_list_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (listener != null)
                    listener.goCommentList();
            }
        });
    }

    public void setCallBackListener(MixBottomLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty count returns without change, so an earlier count stays visible with its old
     * text.
     */
    public void setCommentNum(String commentNum) {
        if (!TextUtils.isEmpty(commentNum)) {
            Util.setVisibility(comment_num, VISIBLE);
            comment_num.setText(commentNum);
        }
    }
}
