/*
 * Lists modules as fixed-size images, each of which opens its module's outlink when tapped. Image
 * width is Util.dip2px(100) and height is three quarters of that. Both are computed once in the
 * constructor and applied to every bound row.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ModGovModuleBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgoventerprisestyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * 政务模块列表，点击跳转外链
 */
public class ModGovModuleListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder>{
    private Context mContext;
    private String sign;
    private int width;
    private int height;

    public ModGovModuleListAdapter(Context context,String sign){
        super(context);
        this.mContext = context;
        this.sign = sign;
        width = Util.dip2px(100);
        // This gives a 4:3 ratio. For example, a width of 300 gives a height of 225, and a width
        // of 301 gives 225.75, truncated to 225.
        height = (int) (width*0.75);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // The view is inflated without a parent, so the layout_* attributes on the XML root are
        // not applied; BaseSimpleRecycleAdapter gives it the list's width.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gov_module_list_item,null);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        if (items == null || items.size() <= position ) {
            return;
        }
        ModGovModuleBean bean = (ModGovModuleBean) items.get(position);
        // Width and height are written into the image view's existing layout params, so its box
        // matches the size requested from the loader on the next line.
        holder.retrieveView(R.id.gov_subscribe_list_img).getLayoutParams().width = width;
        holder.retrieveView(R.id.gov_subscribe_list_img).getLayoutParams().height = height;
        holder.setImageView(R.id.gov_subscribe_list_img,bean.getIcon(),width,height,R.drawable.default_logo_50);
        // Rows are separated by Util.dip2px(3) of padding above and below, with no horizontal
        // padding.
        holder.itemView.setPadding(0,Util.dip2px(3),0,Util.dip2px(3));
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Only the outlink is passed to Go2Util.goTo; the other arguments are empty
                // strings or null. The listener captures bean, so each click uses the item bound
                // to this row.
                Go2Util.goTo(mContext, "", bean.getOutlink(), "", null);
            }
        });
    }
}
