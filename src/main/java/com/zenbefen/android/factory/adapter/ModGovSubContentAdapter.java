package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ModGovDataBean;
import com.zenbefen.android.factory.views.GovStyle1ItemView1;
import com.zenbefen.android.factory.views.GovStyle1ItemViewBase;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import net.tsz.afinal.db.FinalDb;

/**
 * The latest contents of the user's subscriptions, one large-picture row each.
 */
public class ModGovSubContentAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private String sign;

    public ModGovSubContentAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View itemView) {
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(GovStyle1ItemView1.getInstance(mContext));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        if (items == null || items.size() <= position) {
            return;
        }
        ModGovDataBean bean = (ModGovDataBean) items.get(position);
        GovStyle1ItemViewBase itemViewBase = (GovStyle1ItemViewBase) holder.itemView;
        // The holder may be a recycled one from another row, so everything is bound again.
        itemViewBase.initConfig(sign, FinalDb.create(mContext));
        itemViewBase.setImageSize();
        itemViewBase.setData(holder, bean, position);
        itemViewBase.setListener(holder, bean);
    }
}
