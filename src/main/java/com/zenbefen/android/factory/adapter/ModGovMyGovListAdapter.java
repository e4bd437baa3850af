/*
 * Shows items as rows with a name, the latest content's time and title, and an icon. Tapping a row
 * opens the ModGovEnterpriseStyle1List detail screen with that item's id and this adapter's sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ModGovDataBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgoventerprisestyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

public class ModGovMyGovListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;
    private String sign;
    private float width;

    public ModGovMyGovListAdapter(Context context,String sign) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        // width is Variable.WIDTH scaled by 0.17 and truncated to an int before being stored as a
        // float. For example, 1080 gives 183.
        width = (int) (Variable.WIDTH * 0.17);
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
        // The view is inflated without a parent, so the layout_* attributes on the XML root are
        // not applied; BaseSimpleRecycleAdapter gives it the list's width.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gov_mygov_list_item,null);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Positions at or beyond items.size() are left as the base class bound them.
        if (items == null || items.size() <= position ) {
            return;
        }
        ModGovDataBean bean = (ModGovDataBean) items.get(position);
        holder.setTextView(R.id.gov_mygov_item_name, bean.getName());
        holder.setTextView(R.id.gov_mygov_item_time, bean.getLatest_content_time_text());
        holder.setTextView(R.id.gov_mygov_item_title, bean.getLatest_content_title());
        // A missing index picture becomes an empty URL, which is passed along with the default
        // icon resource. The image is requested at Util.toDip(50) square.
        holder.setImageView(R.id.gov_mygov_item_img, bean.getIndexpic() != null ? bean.getIndexpic().normalUrl():"",Util.toDip(50),Util.toDip(50),R.drawable.gov_sub_default_icon);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // A new Bundle is built on each click, so each launch carries only this row's id.
                // setOnClickListener replaces the previous listener, so a recycled row opens its
                // current item.
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                Go2Util.startDetailActivity(mContext, sign, "ModGovEnterpriseStyle1List", null, bundle);
            }
        });
    }
}
