package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.ModGovDataBean;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import net.tsz.afinal.db.FinalDb;

/**
 * A row view of the gov lists. The adapters call the four steps in this order on every bind.
 */
public interface IGovStyle1ItemView {

    /** Takes the module sign (its config is looked up from it) and the local database. */
    void initConfig(String sign, FinalDb fdb);

    /** Works out the picture size of the row. */
    void setImageSize();

    /** Binds the bean of the given position. */
    void setData(RVBaseViewHolder holder, ModGovDataBean bean, int position);

    /** Sets what a tap on the row does. */
    void setListener(RVBaseViewHolder holder, ModGovDataBean bean);
}
