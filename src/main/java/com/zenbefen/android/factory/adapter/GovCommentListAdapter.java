/*
 * Binds a growing list of CommentBean entries to comment row views for an AdapterView, and builds
 * every row as a GovCommentStyle1. A row is created once with the sign, the FinalDb, module
 * settings from ConfigureUtils and the current bundle. On reuse it is only rebound, with its
 * holder kept in the view tag. Callers can supply a report-reason list and a bundle, but the
 * bundle only reaches rows built after it is set.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.views.GovCommentBaseView;
import com.zenbefen.android.factory.views.GovCommentStyle1;
import com.zenbefen.android.factory.views.GovCommentViewHolder;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class GovCommentListAdapter extends DataListAdapter {
    private Context mContext;
    private String sign;
    private ArrayList<CommentBean> list = new ArrayList<>();
    private FinalDb fdb;
    private Bundle bundle;
    private Map<String, String> module_data;
    private boolean isNight;
    private ArrayList<ReasonBean> report_list;

    public GovCommentListAdapter(Context mContext, DataRequestUtil mDataRequestUtil, String sign, FinalDb fdb) {
        this.mContext = mContext;
        this.sign = sign;
        this.fdb = fdb;
        module_data = ConfigureUtils.getModuleData(sign);
    }

    /**
     * Callers must pass CommentBean elements, because getView hands each entry to setData as a
     * comment. New items are appended after any already present.
     */
    @Override
    public void appendData(ArrayList list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // A recycled row is taken to be one this adapter built, so both the cast and the tag
        // lookup in the else branch hold.
        GovCommentBaseView baseView = (GovCommentBaseView) convertView;
        GovCommentViewHolder viewHolder;
        if (baseView == null) {
            viewHolder = new GovCommentViewHolder();
            baseView = getCommentView(mContext);
            baseView.init(mContext, sign, fdb);
            baseView.setModuleData(module_data);
            baseView.initView(viewHolder, baseView);
            baseView.setSize();
            baseView.setItemIcons();
            baseView.setBundle(bundle);
            baseView.setTag(viewHolder);
        } else {
            viewHolder = (GovCommentViewHolder) baseView.getTag();
        }
        // An empty or unset report list is skipped, so a reused row keeps whatever reason list it
        // was given before.
        if (report_list != null && report_list.size() > 0) {
            baseView.setReportList(report_list);
        }
        baseView.setData(viewHolder, list.get(position), list.size(), position);
        baseView.setListener(viewHolder, list.get(position));
        // A new listener is attached on every bind. Only praise has an effect: it asks the whole
        // list to rebind.
        baseView.setCommentItemListner(new GovCommentBaseView.ICommentItemClickListener() {
            @Override
            public void onReportAction() {

            }

            @Override
            public void onReplyAction() {

            }

            @Override
            public void onPraiseAction() {
                GovCommentListAdapter.this.notifyDataSetChanged();
            }
        });
        return baseView;
    }

    private GovCommentBaseView getCommentView(Context context) {
        return new GovCommentStyle1(context);
    }

    public void setIsNight(boolean isNight) {
        this.isNight = isNight;
    }

    public void setReportList(ArrayList<ReasonBean> report_list) {
        this.report_list = report_list;
        notifyDataSetChanged();
    }

    /**
     * Only type_id (stored under "sign") and content_id are kept. Rows already built keep the
     * bundle they received at creation, so call this before the list first draws.
     */
    public void setBundleData(String type_id,String report_reason_id,String content_id,String top_id,String title,String publish_id,String content,String reply_id) {
        bundle = new Bundle();
        bundle.putString("sign",type_id);
        bundle.putString("content_id",content_id);
    }
}
