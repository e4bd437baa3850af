/*
 * A plain holder whose public fields point at the child views of one comment row. It looks nothing
 * up itself, so the adapter assigns the fields after inflating the row and reuses the holder on
 * later binds.
 */
package com.zenbefen.android.factory.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;

/**
 * The child views of one comment row, looked up once.
 */
public class GovCommentViewHolder {
    public TextView commentItemName;
    public TextView commentItemTime;
    public RelativeLayout commentContentLayout;
    public TextView commentItemContent;
    public LinearLayout commentBottomLayout;
    public LinearLayout commentZanLl;
    public ImageView commentZanImg;
    public LinearLayout commentItemLayout;
    public TextView commentZanNum;
    public ImageView commentCommentImg;
    public TextView commentCommentNum;
    public ImageView commentItemPreArrow;
    public LinearLayout commentItemPreLl;
    public TextView commentItemPreName;
    public TextView commentItemPreTime;
    public TextView commentItemPreContent;
    public RelativeLayout comment_item1_main_rl;
    public CircleImageView commentAvatar;
    public View h_line_cb;

    /**
     * Every field starts out null until the caller assigns it.
     */
    public GovCommentViewHolder() {
    }
}
