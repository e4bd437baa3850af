/*
 * Shows a vertical list of column groups, each a title over a four-column grid of modules. For
 * each bound group, the modules are copied into name/count/img string maps and the last grid row
 * is padded with empty maps. A GovGridAdapter then renders them, with cell sizes taken from the
 * screen width in the constructor. Tapping a real module opens the ModGovEnterpriseStyle1List
 * detail screen with that module's id, while padded cells do nothing. A group with no modules
 * hides both its title and its grid.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModGovColumnsBean;
import com.zenbefen.android.factory.bean.ModGovDetailBean;
import com.zenbefen.android.factory.modgoventerprisestyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModGovAllSubscriptionAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Map<String, GovGridAdapter> adapter_Map = new HashMap<>();
    private LayoutInflater mInflater;
    private String sign;
    private Context mContext;
    private Map<String, String> module_data;
    private int appLines;
    private float width;
    private int imgWidth;

    public ModGovAllSubscriptionAdapter(Context context, String sign) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        mInflater = LayoutInflater.from(mContext);
        // With a null sign, no module settings are looked up and module_data stays null.
        module_data = (sign != null) ? ConfigureUtils.getModuleData(sign) : null;
        appLines = 4;
        // Cell width is the screen width less a 40 margin, split over appLines columns. For
        // example, a difference of 1000 gives 250 per column.
        width = (Variable.WIDTH - Util.toDip(40)) / appLines;
        // Icons use a 120 margin instead, so each icon is square and narrower than its cell. For
        // example, a difference of 960 gives a 240 by 240 icon.
        imgWidth = (Variable.WIDTH - Util.toDip(120)) / appLines;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View itemView) {
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // The view is inflated without a parent, so the layout_* attributes on the XML root are
        // not applied; BaseSimpleRecycleAdapter gives it the list's width.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gov_main_list_item,null);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        // The base class binds first. The guard then skips any position at or beyond items.size(),
        // leaving the row as the base class left it.
        super.onBindViewHolder(holder, position, isItem);
        if (items == null || items.size() <= position) {
            return;
        }
        ModGovColumnsBean columnsBean = (ModGovColumnsBean) items.get(position);
        // Visibility is reset to VISIBLE first, because a recycled row may have been hidden by the
        // empty-group branch below.
        holder.setVisibility(R.id.gov_main_item_name, View.VISIBLE);
        if (!Util.isEmpty(columnsBean.getTitle())) {
            holder.setTextView(R.id.gov_main_item_name, "-  " + columnsBean.getTitle() + "  -");
        } else {
            holder.setTextView(R.id.gov_main_item_name,"- -");
        }
        NoScrollGridView grid = (NoScrollGridView) holder.retrieveView(R.id.gov_main_item_list);

        // Without the grid view in the layout, only the title is bound.
        if (grid == null) {
            return;
        }

        grid.setNumColumns(appLines);
        grid.setVerticalSpacing(0);

        final List<ModGovDetailBean> subs = columnsBean.getModules();
        if (null != subs && subs.size() > 0) {
            grid.setVisibility(View.VISIBLE);
            ArrayList<Map<String, String>> dataList = new ArrayList<>();

            // Each module becomes a map with the keys name, count and img, which are exactly the
            // keys GovGridAdapter.getView reads.
            for (ModGovDetailBean detailBean : subs) {
                Map<String, String> item = new HashMap<>();
                item.put("name", detailBean.getName());
                item.put("count", detailBean.getCurrent_num());
                item.put("img", detailBean.getIndexpic());
                dataList.add(item);
            }
            // 补齐最后一行的空位
            int remainder = subs.size() % appLines;
            // For example, 6 modules with 4 columns leave remainder 2, so 2 empty maps are added
            // and the grid holds 8 cells in two full rows. With 8 modules, no padding is needed.
            if (remainder != 0) {
                for (int i = 0; i < appLines - remainder; i++) {
                    // An empty map has neither img nor name, so getView draws it INVISIBLE and the
                    // grid keeps its cell spacing.
                    Map<String, String> item = new HashMap<>();
                    dataList.add(item);
                }
            }

            if (dataList.size() > 0) {
                if (adapter_Map != null && adapter_Map.size() > 0) {
                    if (adapter_Map.get("" + position) != null) {
                        adapter_Map.get(position).update(dataList);
                    } else {
                        GovGridAdapter mGovGridAdapter = new GovGridAdapter(dataList);
                        grid.setAdapter(mGovGridAdapter);
                        adapter_Map.put("" + position, mGovGridAdapter);
                    }
                } else {
                    grid.setAdapter(new GovGridAdapter(dataList));
                }
            }
            // The click position here is the grid cell and shadows the row position. Cells at or
            // beyond subs.size() are padding and open nothing.
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position < subs.size()) {
                        ModGovDetailBean bean = subs.get(position);
                        Bundle bundle = new Bundle();
                        // The detail screen receives only the module id, together with this
                        // adapter's sign.
                        bundle.putString("id", bean.getId());
                        Go2Util.startDetailActivity(mContext, sign, "ModGovEnterpriseStyle1List", null,
                                bundle);
                    }
                }
            });
        } else {
            // Hiding both views lets an empty group take no space. The VISIBLE calls above restore
            // them when the row is reused for a non-empty group.
            holder.setVisibility(R.id.gov_main_item_name, View.GONE);
            grid.setVisibility(View.GONE);
        }
    }

    /**
     * Grid adapter over the prepared maps; it holds the list it is given by reference rather than
     * copying it.
     */
    private class GovGridAdapter extends BaseAdapter {

        private ArrayList<Map<String, String>> data;

        public GovGridAdapter(ArrayList<Map<String, String>> dataList) {
            this.data = dataList;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Appends the given maps to the current ones and refreshes; earlier cells are not removed.
         */
        public void update(ArrayList<Map<String, String>> list) {
            this.data.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(int position, View convertView, ViewGroup parent) {
            GovGridViewHolder viewHolder;
            // Each recycled cell is built only once: sizes are applied to its layout params here,
            // and later binds change only content and visibility.
            if (convertView == null) {
                viewHolder = new GovGridViewHolder();
                convertView = mInflater.inflate(R.layout.gov_main_sub_item, null);
                // 图片框架
                viewHolder.item_ll = (LinearLayout) convertView.findViewById(R.id.item_ll);
                // The cast requires item_ll's parent in gov_main_sub_item to be a RelativeLayout,
                // and the cast below requires item_img's parent to be a LinearLayout. Otherwise a
                // ClassCastException is thrown.
                RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) viewHolder.item_ll.getLayoutParams();
                // The float column width is truncated to an int for the layout params.
                ll.width = (int) width;
                viewHolder.item_ll.setLayoutParams(ll);
                //图片
                viewHolder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
                LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) viewHolder.item_img.getLayoutParams();
                pp.width = imgWidth;
                pp.height = imgWidth;
                viewHolder.item_img.setLayoutParams(pp);
                //文字
                viewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
                viewHolder.item_count = (TextView) convertView.findViewById(R.id.item_count);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GovGridViewHolder) convertView.getTag();
            }
            Map<String, String> map = data.get(position);
            // A null map, or one with no img and no name, counts as a padding cell. INVISIBLE
            // rather than GONE keeps that cell's size in the grid.
            if (map == null || (map.get("img") == null && map.get("name") == null)) {
                viewHolder.item_img.setVisibility(View.INVISIBLE);
                viewHolder.item_name.setVisibility(View.INVISIBLE);
                viewHolder.item_count.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.item_img.setVisibility(View.VISIBLE);
                viewHolder.item_name.setVisibility(View.VISIBLE);
                viewHolder.item_count.setVisibility(View.VISIBLE);
                // An empty or missing image URL shows the default icon directly. Otherwise the
                // loader is asked for the image at imgWidth square, with the same default icon
                // resource passed along.
                if (TextUtils.isEmpty(map.get("img"))) {
                    ThemeUtil.setImageResource(viewHolder.item_img, R.drawable.gov_sub_default_icon);
                } else {
                    ImageLoaderUtil.loadingImg(mContext, map.get("img"), viewHolder.item_img, R.drawable.gov_sub_default_icon, null, true, true, imgWidth, imgWidth);
                }
                viewHolder.item_name.setText(map.get("name"));
                // The gov_style1_sub_count resource is used as a format pattern and filled with
                // the module's count value.
                String count = mContext.getString(R.string.gov_style1_sub_count);
                String countText = String.format(count, map.get("count"));
                viewHolder.item_count.setText(countText);
            }
            return convertView;
        }
    }

    /**
     * Holds the four child views of one grid cell and is stored as that cell's tag.
     */
    class GovGridViewHolder {
        LinearLayout item_ll;
        ImageView item_img;
        TextView item_name;
        TextView item_count;
    }
}
