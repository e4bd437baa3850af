/*
 * Lays out a grid of tappable module cells, four per row, each an icon over a one-line name.
 * initData clears any earlier rows, so it can be called again with new data. It keeps only the
 * ModGovModuleBean entries of the list and builds rows as it goes. At the end it tells the
 * listener whether at least one cell was built.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModGovModuleBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Module navigator: the modules (ModGovModuleBean) in rows of four, icon over name; tapping one
 * opens its outlink.
 */
public class CompModuleBase extends LinearLayout {
    /**
     * Cells per row; it is also the row's weight sum, so each cell takes a quarter of the width.
     */
    private static final int PER_ROW = 4;

    /**
     * Told by initData whether any module cell was produced.
     */
    public interface INavigatorListener {
        void handleCompModuleView(boolean isHasModule);
    }

    public CompModuleBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void initData(List moduleList, CompModuleBase.INavigatorListener listener) {
        removeAllViews();
        // The list is raw: a null list, null items and items of any other type all yield no cells.
        List<ModGovModuleBean> modules = new ArrayList<>();
        if (moduleList != null) {
            for (Object item : moduleList) {
                if (item instanceof ModGovModuleBean) {
                    modules.add((ModGovModuleBean) item);
                }
            }
        }
        // 40 dp in pixels: at density 2.5 that is 100 px, and each cell then gets 25 px of padding
        // above and below.
        int iconSize = (int) (40 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < modules.size(); i++) {
            // A new row starts at indices 0, 4, 8 and so on: 6 modules give rows of 4 and 2; since
            // i starts at 0, row is never null when a cell is added.
            if (i % PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                // With the sum fixed at 4, the cells of a short last row keep a quarter width each
                // instead of stretching.
                row.setWeightSum(PER_ROW);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final ModGovModuleBean bean = modules.get(i);
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, iconSize / 4, 0, iconSize / 4);
            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A missing icon URL shows the placeholder directly without calling the loader.
            if (TextUtils.isEmpty(bean.getIcon())) {
                icon.setImageResource(ImageLoaderUtil.loading_400);
            } else {
                // The image is requested at the icon's pixel size.
                ImageLoaderUtil.loadingImg(getContext(), bean.getIcon(), icon, ImageLoaderUtil.loading_400, iconSize, iconSize);
            }
            cell.addView(icon, new LayoutParams(iconSize, iconSize));
            TextView name = new TextView(getContext());
            name.setText(bean.getName());
            name.setTextSize(13);
            name.setSingleLine(true);
            cell.addView(name);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own bean, so a tap opens that module's outlink.
                    Go2Util.goTo(getContext(), "", bean.getOutlink(), "", null);
                }
            });
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // The listener is optional and is called only after every row has been built.
        if (listener != null) {
            listener.handleCompModuleView(!modules.isEmpty());
        }
    }
}
