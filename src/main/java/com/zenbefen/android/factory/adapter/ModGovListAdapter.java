/*
 * Binds ModGovDataBean items to item views, creating each row as a GovStyle1ItemView2 or a
 * GovStyle1ItemView3 according to its view type. Every bind reconfigures the row view with the
 * sign and a FinalDb before it sets the image size, data and listeners.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ModGovDataBean;
import com.zenbefen.android.factory.views.GovStyle1ItemView2;
import com.zenbefen.android.factory.views.GovStyle1ItemView3;
import com.zenbefen.android.factory.views.GovStyle1ItemViewBase;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ModGovListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private Context mContext;
    private String sign;

    public ModGovListAdapter(Context context,String sign) {
        super(context);
        this.mContext = context;
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View itemView) {
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        GovStyle1ItemViewBase item;
        // getAdapterItemViewType returns 0 for every position, so when that value is the one
        // passed here, every row is built as a GovStyle1ItemView2.
        if (viewType == 0){
            item = GovStyle1ItemView2.getInstance(mContext);
        }else{
            item = GovStyle1ItemView3.getInstance(mContext);
        }
        return new RVBaseViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        if (items == null || items.size() <= position){
            return;
        }
        ModGovDataBean bean = (ModGovDataBean) items.get(position);
        // The cast holds because onCreateViewHolder wraps only GovStyle1ItemViewBase subclasses.
        GovStyle1ItemViewBase itemViewBase = (GovStyle1ItemViewBase) holder.itemView;
        // Configuration comes before data on each bind, because a recycled view may have been
        // bound to any earlier position.
        itemViewBase.initConfig(sign, FinalDb.create(mContext));
        itemViewBase.setImageSize();
        itemViewBase.setData(holder, bean, position);
        itemViewBase.setListener(holder, bean);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }
}
