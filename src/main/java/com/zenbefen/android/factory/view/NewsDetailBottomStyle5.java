/*
 * Bottom bar for a news detail page: a one-pixel divider stacked above an inflated row holding a
 * comment-entry pill, a comment count, a "more" button and a share button. Each constructor runs
 * init, which builds the views, applies the day look and wires the clicks to the inherited
 * listener. changeStyle switches between night and day colors, setStyle simply forwards to it, and
 * initPhotoView applies the dark colors for photo pages. Taps do nothing until setCallBackListener
 * supplies a listener.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modnewsdetailstyle5.R;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;

public class NewsDetailBottomStyle5 extends NewsDetailBottomBaseView {

    private View view;
    private LinearLayout comment_create_layout;
    private LinearLayout comment_list_layout;
    private ImageView comment_left_img;
    private TextView comment_style5_text;
    private TextView comment_num;
    private View line;
    private ImageView news_bottom_pop_more, news_bottom_pop_share;
    private Context context;

    /**
     * Forwards to changeStyle, so both entry points give the same result.
     */
    @Override
    public void setStyle(boolean isNight) {
        changeStyle(isNight);
    }


    public NewsDetailBottomStyle5(Context context) {
        super(context);
        init(context);
    }

    public NewsDetailBottomStyle5(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public NewsDetailBottomStyle5(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Order matters: the divider is added before the row so it sits on top in the vertical layout,
     * initView must assign comment_create_layout before setStrokeBg uses it, and setListeners runs
     * last because it needs every found view.
     */
    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        line = new View(context);
        line.setBackgroundColor(0xffd9d9d9);
        // Height is 1 raw pixel, not converted with Util.toDip like the row height below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(params);
        addView(line);


        view = LayoutInflater.from(context).inflate(R.layout.news_detail_bottom_style5, null);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(50));
        view.setLayoutParams(params2);
        initView(view);
        // Initial day look: a rounded stroked pill with radius Util.toDip(17) and border #dcdcdc,
        // matching the day branch of changeStyle; the whole bar is painted 0xfffbfbfb while the
        // row keeps its layout background.
        ThemeUtil.setStrokeBg(comment_create_layout, Color.parseColor("#dcdcdc"), Util.toDip(17));
        this.setBackgroundColor(0xfffbfbfb);
        addView(view);
        setListeners();
    }

    @Override
    protected void initView(View view) {
        // The base class receives the same inflated row before this class looks up its own ids in
        // it.
        super.initView(view);
        comment_create_layout = (LinearLayout) view.findViewById(R.id.comment_create_layout);
        comment_list_layout = (LinearLayout) view.findViewById(R.id.comment_list_layout);
        comment_num = (TextView) view.findViewById(R.id.comment_num);
        comment_left_img = (ImageView) view.findViewById(R.id.comment_left_img);
        comment_style5_text = (TextView) view.findViewById(R.id.comment_style5_text);
        news_bottom_pop_more = (ImageView) view.findViewById(R.id.news_bottom_pop_more);
        news_bottom_pop_share = (ImageView) view.findViewById(R.id.news_bottom_pop_share);
    }

    @Override
    public void initPhotoView() {
        super.initPhotoView();
        // Uses the same colors as the night branch of changeStyle: near-black row and divider,
        // grey hint text and a #222222 solid pill.
        view.setBackgroundColor(0xff030303);
        line.setBackgroundColor(0xff030303);
        comment_create_layout.setBackgroundResource(R.drawable.round_detail_bottom_background_black);
        comment_style5_text.setTextColor(0xff666666);

        ThemeUtil.setSolideBg(comment_create_layout, Color.parseColor("#222222"), Util.toDip(17));
    }

    @Override
    public void changeStyle(boolean isNightMode) {
        if (isNightMode) {
            view.setBackgroundColor(0xff030303);
            line.setBackgroundColor(0xff030303);
            comment_style5_text.setTextColor(0xff666666);
            ThemeUtil.setSolideBg(comment_create_layout, Color.parseColor("#222222"), Util.toDip(17));
        } else {
            // Day mode paints the row 0xfff4f4f4, unlike init, which leaves the row to its layout
            // background and paints the outer container 0xfffbfbfb.
            line.setBackgroundColor(0xffd9d9d9);
            view.setBackgroundColor(0xfff4f4f4);
            comment_style5_text.setTextColor(0xff999999);
            ThemeUtil.setStrokeBg(comment_create_layout, Color.parseColor("#dcdcdc"), Util.toDip(17));
        }
    }


    @Override
    public void setListeners() {
        super.setListeners();
        comment_create_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // listener is the inherited field set by setCallBackListener; while it is null
                // each tap is a no-op.
                if (listener != null) {
                    listener.onCommentAction();
                }
            }
        });
        // The comment-entry pill and the comment-list area lead to different callbacks:
        // onCommentAction versus goCommentList.
        comment_list_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (listener != null) {
                    listener.goCommentList();
                }
            }
        });
        news_bottom_pop_more.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (listener != null) {
                    // The "more" button maps to onFaverAction, and the share button below to
                    // onShareAction.
                    listener.onFaverAction();
                }
            }
        });
        news_bottom_pop_share.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (listener != null) {
                    listener.onShareAction();
                }
            }
        });
    }


    @Override
    public void setCallBackListener(MixBottomLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCommentNum(String str) {
        // A null or empty string leaves the count view untouched, neither hidden nor cleared:
        // setCommentNum("12") then setCommentNum("") keeps "12" visible.
        if (!TextUtils.isEmpty(str)) {
            Util.setVisibility(comment_num, View.VISIBLE);
            comment_num.setText(str);
        }
    }
}
