package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CommentBean;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * Steps of a comment row view, in the order the adapter runs them.
 */
public interface GovCommentBaseViewI {
    void init(Context context, String sign, FinalDb fdb);

    void setModuleData(Map<String, String> moduleMap);

    void initView(GovCommentViewHolder holder, View contentView);

    void setSize();

    void setItemIcons();

    void setData(GovCommentViewHolder holder, CommentBean bean, int size, int position);

    void setListener(GovCommentViewHolder holder, CommentBean bean);
}
