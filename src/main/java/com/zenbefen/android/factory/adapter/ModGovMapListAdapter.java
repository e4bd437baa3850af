/*
 * Binds ModGovDataBean items to map-style rows, each created as a GovStyle1ItemView4. Binding
 * follows the same order as ModGovListAdapter: configure with the sign and a FinalDb, size the
 * image, set the data, then attach listeners.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ModGovDataBean;
import com.zenbefen.android.factory.views.GovStyle1ItemView4;
import com.zenbefen.android.factory.views.GovStyle1ItemViewBase;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import net.tsz.afinal.db.FinalDb;

/**
 * 政务地图列表样式
 */
public class ModGovMapListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private String sign;


    public ModGovMapListAdapter(Context context,String sign) {
        super(context);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View itemView) {
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return super.getAdapterItemViewType(position);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // mContext is not declared in this class, so it comes from BaseSimpleRecycleAdapter. The
        // view type is ignored, and every row uses the same view class.
        GovStyle1ItemView4 item = GovStyle1ItemView4.getInstance(mContext);
        return new RVBaseViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        if (items == null || items.size() == 0)
            return;
        ModGovDataBean bean = (ModGovDataBean) items.get(position);
        // The cast relies on onCreateViewHolder always creating a GovStyle1ItemView4.
        GovStyle1ItemViewBase itemViewBase = (GovStyle1ItemViewBase) holder.itemView;
        // A FinalDb handle is created on every bind and passed into the view along with the sign.
        itemViewBase.initConfig(sign, FinalDb.create(mContext));
        itemViewBase.setImageSize();
        itemViewBase.setData(holder, bean, position);
        itemViewBase.setListener(holder, bean);
    }
}
