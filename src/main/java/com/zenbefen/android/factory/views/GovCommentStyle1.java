/*
 * Comment row style that inflates `comment_item_style1` and adds a round avatar, the like button
 * state and a divider to the base binding. `setSize` derives the avatar size from the screen
 * width, and `setData` uses it, so `setSize` must run first. Whether the row was already liked is
 * looked up in the local like store, keyed on login state, and decides the icon and count colour.
 * The row's position in the list sets the divider insets and the top padding.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.Map;

public class GovCommentStyle1 extends GovCommentBaseView {

    public GovCommentStyle1(Context context) {
        super(context);
        // Inflated with no parent, so the layout's root layout params are dropped and the frame
        // decides its size.
        addView(LayoutInflater.from(context).inflate(R.layout.comment_item_style1, null));
    }

    @Override
    public void initView(GovCommentViewHolder holder, View contentView) {
        super.initView(holder, contentView);
        // The white background is set on the content view passed in, not on this frame.
        contentView.setBackgroundColor(Color.WHITE);
        holder.comment_item1_main_rl = (RelativeLayout) contentView.findViewById(R.id.comment_item1_main_rl);
        holder.commentAvatar = (CircleImageView) contentView.findViewById(R.id.comment_avatar);
        holder.h_line_cb = contentView.findViewById(R.id.h_line_cb);
    }

    @Override
    public void setData(GovCommentViewHolder holder, CommentBean mCommentBean, int size, int position) {
        super.setData(holder, mCommentBean, size, position);
        // Uses `headSize` as-is; if `setSize` has not run yet it is 0 and the avatar collapses.
        holder.commentAvatar.getLayoutParams().width = headSize;
        holder.commentAvatar.getLayoutParams().height = headSize;
        // A missing avatar url shows the default user drawable; the same drawable is also the
        // placeholder while a url loads.
        if (!Util.isEmpty(mCommentBean.getAvatar())) {
            ImageLoaderUtil.loadingImg(mContext, mCommentBean.getAvatar(), holder.commentAvatar, R.drawable.comment_user_default, headSize, headSize);
        } else {
            ThemeUtil.setImageResource(mContext, holder.commentAvatar, R.drawable.comment_user_default);
        }

        // With likes switched off, the whole bottom bar is hidden, not just the like button.
        if (!showZan) {
            Util.setVisibility(holder.commentBottomLayout, View.GONE);
        } else {
            Util.setVisibility(holder.commentBottomLayout, View.VISIBLE);
            Util.setVisibility(holder.commentZanLl, View.VISIBLE);
            Util.setVisibility(holder.commentZanImg, View.VISIBLE);
            Util.setVisibility(holder.commentZanNum, View.VISIBLE);

            // 处理点赞按钮
            ArrayList<SupportBean> list = null;
            // The lookup matches how `goZanAction` saved the like. Without a token it uses the
            // anonymous user id, otherwise the logged-in user id.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                list = SupportUtil.getUnLoginSupportDate(fdb, sign, mCommentBean.getId(), Variable.ANONYMITY_SETTING_USER_ID);
            } else {
                list = SupportUtil.getSupportDate(fdb, sign, mCommentBean.getId(), Variable.SETTING_USER_ID);
            }
            if (holder.commentZanNum != null) {
                // An existing like record shows the pressed icon and a red count and disables the
                // like area. With no record, the row shows the normal icon and a grey count.
                if (list != null && list.size() > 0) {
                    holder.commentZanLl.setEnabled(false);
                    holder.commentZanLl.setClickable(true);
                    ThemeUtil.setImageResource(mContext, holder.commentZanImg, zan_pressed);
                    holder.commentZanNum.setTextColor(Color.parseColor("#ef4850"));
                } else {
                    holder.commentZanLl.setEnabled(true);
                    holder.commentZanLl.setClickable(true);
                    ThemeUtil.setImageResource(mContext, holder.commentZanImg, zan_common);
                    holder.commentZanNum.setTextColor(Color.parseColor("#999999"));
                }
                // A missing like count is shown as "0".
                String useful = "0";
                if (!Util.isEmpty(mCommentBean.getUseful())) {
                    useful = mCommentBean.getUseful();
                }
                holder.commentZanNum.setText(useful);
            }
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.h_line_cb.getLayoutParams();
        // Every row but the last gets a divider inset 10dp on both sides; the last gets a
        // full-width one. For example, with size 5, positions 0 to 3 are inset and position 4 is
        // not.
        if (position < (size - 1)) {
            params.setMargins(Util.toDip(10), 0, Util.toDip(10), 0);
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        holder.h_line_cb.setLayoutParams(params);

        // The first row gets a 2dp top padding, and every other row 10dp.
        if (position == 0) {
            holder.comment_item1_main_rl.setPadding(Util.toDip(10), Util.toDip(2), Util.toDip(10), Util.toDip(12));
        } else {
            holder.comment_item1_main_rl.setPadding(Util.toDip(10), Util.toDip(10), Util.toDip(10), Util.toDip(12));
        }
    }

    @Override
    public void setModuleData(Map<String, String> moduleMap) {
        super.setModuleData(moduleMap);
    }

    @Override
    public void setListener(GovCommentViewHolder holder, CommentBean mCommentBean) {
        super.setListener(holder, mCommentBean);
    }

    @Override
    public void setSize() {
        super.setSize();
        // The avatar is about 10.67% of the screen width, e.g. (int)(1080 * 0.1067) = 115 px.
        headSize = (int) (Variable.WIDTH * 0.1067);
    }

}
