package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over the data rows in items, with an optional header row before them and footer row
 * after them (both set by RecyclerViewLayout). Subclasses see data rows only: the position given
 * to onBindViewHolder(VH, int, boolean) and getAdapterItemViewType is the index into items.
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    protected List items = new ArrayList();
    protected Context mContext;
    private View headerView;
    private View footerView;

    public BaseSimpleRecycleAdapter(Context context) {
        this.mContext = context;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public void appendData(ArrayList data) {
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(getHeaderCount() + start, data.size());
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public int getAdapterItemCount() {
        return items.size();
    }

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public VH getViewHolder(View itemView) {
        return (VH) new RVBaseViewHolder(itemView);
    }

    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    private int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getAdapterItemCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return getAdapterItemViewType(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            View view = viewType == TYPE_HEADER ? headerView : footerView;
            // The single header/footer view is never recycled into another holder; a view that
            // still sits in an old parent is taken out first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            RecyclerView.ViewHolder holder = getViewHolder(fillWidth(view));
            holder.setIsRecyclable(false);
            return holder;
        }
        VH holder = onCreateViewHolder(parent, viewType, true);
        fillWidth(holder.itemView);
        return holder;
    }

    /** A view inflated without a parent has no layout params: it gets the list's width. */
    private static View fillWidth(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type != TYPE_HEADER && type != TYPE_FOOTER) {
            onBindViewHolder((VH) holder, position - getHeaderCount(), true);
        }
    }
}
