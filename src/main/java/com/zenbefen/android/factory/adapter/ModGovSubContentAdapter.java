package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.zenbefen.android.factory.views.GovStyle1ItemView1;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * The latest contents of the user's subscriptions, one large-picture row each; rows bind as in
 * ModGovListAdapter.
 */
public class ModGovSubContentAdapter extends ModGovListAdapter {

    public ModGovSubContentAdapter(Context context, String sign) {
        super(context, sign);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(GovStyle1ItemView1.getInstance(parent.getContext()));
    }
}
