/*
 * List row type that inflates `gov_list_item4` and binds a government item into a recycler holder.
 * It binds the title, the formatted time, the name in the main colour, a video badge and a
 * thumbnail. `setImageSize` gives the thumbnail's fixed size, which `setData` uses for both the
 * image request and the frame around it.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModGovDataBean;
import com.zenbefen.android.factory.bean.ModGovIndexPicBean;
import com.zenbefen.android.factory.modgoventerprisestyle1.R;
import com.zenbefen.android.factory.util.ModGovUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;

public class GovStyle1ItemView4 extends GovStyle1ItemViewBase {

    public GovStyle1ItemView4(Context context) {
        super(context);
        addView(mLayoutInflater.inflate(R.layout.gov_list_item4, null, false));
    }

    public static GovStyle1ItemView4 getInstance(Context context) {
        return new GovStyle1ItemView4(context);
    }

    @Override
    public void setData(RVBaseViewHolder holder, ModGovDataBean bean, int position) {
        holder.setTextView(R.id.gov_item_title, bean.getTitle());
        // `getFormatTime` formats the raw `pub_time` for display.
        holder.setTextView(R.id.gov_item_time, getFormatTime(bean.getPub_time()));

        final TextView nameText = (TextView) holder.retrieveView(R.id.gov_item_name);
        // An empty sub_name empties the name view too, so a reused row shows no earlier name.
        if (nameText != null) {
            nameText.setTextColor(ModGovUtil.getMainColor());
            nameText.setText(bean.getSub_name());
        }

        // The video badge shows when the type is "vod" or `is_have_video` is "1"; otherwise it is
        // hidden, so reused rows lose it.
        if(TextUtils.equals("vod",bean.getType())||TextUtils.equals("1",bean.getIs_have_video())){
            holder.setVisibility(R.id.gov_item_videoicon,View.VISIBLE);

        }else{
            holder.setVisibility(R.id.gov_item_videoicon,View.GONE);
        }
        // A missing indexpic requests an empty url with 0×0 source size, which leaves the default
        // logo.
        ModGovIndexPicBean indexpic = bean.getIndexpic();
        holder.setImageView(R.id.gov_item_indexpic, indexpic != null ? indexpic.normalUrl() : "",
                indexpic != null ? ConvertUtils.toInt(indexpic.getImgwidth(), 0) : 0,
                indexpic != null ? ConvertUtils.toInt(indexpic.getImgheight(), 0) : 0,
                width, height, R.drawable.default_logo_50);
        // The frame is forced to the same size as the image so rows line up whatever the picture's
        // own size.
        View frameLayout = holder.retrieveView(R.id.index_layout);
        if (frameLayout != null) {
            frameLayout.getLayoutParams().width = width;
            frameLayout.getLayoutParams().height = height;
        }
    }

    @Override
    public void setImageSize() {
        // Integer maths on a 1080 px screen: 1080 * 186 / 750 = 267 wide, then 267 * 140 / 186 =
        // 200 high.
        width = Variable.WIDTH * 186 / 750;
        height = width * 140 / 186;
    }


}
