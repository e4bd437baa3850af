/*
 * Fills one recycled list row from a ModGovDataBean with its title, formatted publish time,
 * comment count and index picture, and on the first row also a head image slider built from the
 * bean's head data. initConfig must run before setData, because sign and module_data feed the
 * slider's attributes and the row's click route. The slider view is built once per instance and
 * then given new slide data on each later bind. Row clicks open a detail route carrying id and
 * title. Slide clicks open the slide's module, then either report ad statistics or save a
 * browse-history record through fdb.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModGovDataBean;
import com.zenbefen.android.factory.bean.ModGovDetailBean;
import com.zenbefen.android.factory.bean.ModGovIndexPicBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgoventerprisestyle1.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class GovStyle1ItemViewBase extends FrameLayout implements IGovStyle1ItemView {
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected GradientDrawable gradientDrawable;
    /**
     * Container for the slider. It stays null until the first bind with a non-empty slider list,
     * and that null check is what keeps the slider from being built twice.
     */
    private LinearLayout head_slider;
    protected String sign;
    protected FinalDb fdb;
    //滚动图
    private SliderImageViewBase slideImageView = null;
    /**
     * Set in addSlider and reused by initImageView as the target size for loading each slide
     * image.
     */
    private int slider_width, slider_height;
    protected int head_width, head_height;
    protected Map<String, String> module_data;
    /**
     * Target size passed to setImageView for the index picture. Nothing in this class assigns
     * these fields, so they stay 0 unless set elsewhere.
     */
    protected int width, height;


    public GovStyle1ItemViewBase(Context context) {
        super(context);
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public void initConfig(String sign, FinalDb fdb) {
        this.sign = sign;
        this.fdb = fdb;
        // Module configuration looked up by sign. addSlider passes it to CompUtil and setAttr to
        // configure the slider.
        module_data = ConfigureUtils.getModuleData(sign);
        gradientDrawable = ViewBackGroundUtil.myCustomShape(25, 0xfff0f0f0, 0, 0xfff0f0f0);
    }

    @Override
    public void setImageSize() {

    }

    @Override
    public void setData(RVBaseViewHolder holder, ModGovDataBean bean, int position) {
        // Only position 0 can show the head. Every other row hides head_root_ll explicitly,
        // because recycled holders would otherwise keep a head shown by an earlier bind.
        if (position == 0) {
            ModGovDetailBean detailBean = bean.getHead_data();
            if (detailBean != null) {
                addSlider(holder, detailBean.getSliders());
            } else {
                holder.setVisibility(R.id.head_root_ll, false);
            }
        } else {
            holder.setVisibility(R.id.head_root_ll, false);
        }
        // The live-count view may not exist in every row layout, hence the null check. When it
        // exists, it is always hidden here.
        TextView liveView = (TextView) holder.retrieveView(R.id.gov_item_live_count);
        if (liveView != null) {
            liveView.setVisibility(GONE);
        }
        holder.setTextView(R.id.gov_item_title, bean.getTitle());
        holder.setTextView(R.id.gov_item_time, getFormatTime(bean.getPub_time()));
        holder.setTextView(R.id.gov_item_comment, bean.getComment_num());
        ModGovIndexPicBean indexPicBean = bean.getIndexpic();
        // Without an index picture, the row passes an empty URL and a 0x0 source size, so
        // default_logo_50 is what appears.
        holder.setImageView(R.id.gov_item_indexpic, indexPicBean != null ? indexPicBean.normalUrl() : "",
                indexPicBean != null ? ConvertUtils.toInt(indexPicBean.getImgwidth(), 0) : 0,
                indexPicBean != null ? ConvertUtils.toInt(indexPicBean.getImgheight(), 0) : 0,
                width, height,
                R.drawable.default_logo_50);
    }

    @Override
    public void setListener(RVBaseViewHolder holder, final ModGovDataBean bean) {

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Map<String, String> data = new HashMap<String, String>();
                data.put("id", bean.getId());
                data.put("title", bean.getTitle());
                // The route is built from sign and the fixed detail name, with id and title as
                // parameters. The bean's outlink is passed alongside it.
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModGovEnterpriseStyle1Detail", data), bean.getOutlink(), "", null);
            }
        });
    }

    private void clickZanAction(View view, ModGovDataBean bean) {
        ImageView imageView = (ImageView) view;
        if (imageView == null) {
            return;
        }
        ThemeUtil.setImageResource(mContext, imageView, R.drawable.gov_list_zan_press);
        imageView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_click_scale));
    }


    /**
     * pub_time is taken as seconds: appending "000" to the text turns it into milliseconds, e.g.
     * "1700000000" becomes 1700000000000L. Non-numeric text, including null (which becomes
     * "null000"), throws NumberFormatException and is returned unchanged.
     */
    protected String getFormatTime(String time) {
        try {
            time = DataConvertUtil.standard_MixList(Long.parseLong(time + "000"));
        } catch (NumberFormatException nfe) {
        }
        return time;
    }


    private void addSlider(RVBaseViewHolder holder, List<SliderDataBean> sliderList) {

        // The slider is built only on the first call that has slides. It is sized to the full
        // screen width at a 2:1 ratio, e.g. Variable.WIDTH 1080 gives 1080x540, and the
        // container's layout params are set to match.
        if (head_slider == null && null != sliderList && sliderList.size() > 0) {
            head_slider = (LinearLayout) holder.retrieveView(R.id.head_slider);
            slideImageView = CompUtil.getSliderImage(mContext, module_data);
            slider_width = Variable.WIDTH;
            slider_height = slider_width / 2;
            slideImageView.setAttr(mContext, module_data, slider_width, slider_height);
            slideImageView.setPageIndicator(0);

            head_slider.getLayoutParams().width = slider_width;
            head_slider.getLayoutParams().height = slider_height;

            if (slideImageView != null) {
                head_slider.addView(slideImageView);
            }
        }

        // On every bind the slider gets the new list. Its pages are filled through the callback,
        // which reads the data back from the slider rather than from this local list.
        if (sliderList != null && sliderList.size() > 0 && slideImageView != null) {
            slideImageView.setSliderData(sliderList, null);
            slideImageView.setImages(sliderList.size(), new LoadImageCallback() {
                @Override
                public void loadImage(int index, SliderImageViewItem sliderItem) {
                    initImageView(slideImageView.getSliderData(), index, sliderItem);
                }
            });
            slideImageView.show(mContext);
            Util.setVisibility(head_slider, VISIBLE);
            holder.setVisibility(R.id.head_root_ll, true);
        } else {
            // An empty or null list, or a slider that was never built, hides both the slider
            // container and the head root.
            Util.setVisibility(head_slider, GONE);
            holder.setVisibility(R.id.head_root_ll, false);
        }
    }


    private void initImageView(List sliderList, int index, SliderImageViewItem sliderItem) {
        // An index past the end of the list returns early and leaves that slider item showing
        // whatever it held before.
        if (sliderList == null || index > sliderList.size() - 1) {
            return;
        }

        final SliderDataBean bean = (SliderDataBean) sliderList.get(index);

        // The title is written only when the item has a suspend overlay.
        if (sliderItem.getSlider_suspend_view() != null) {
            sliderItem.getSuspend_title().setText(bean.getTitle());
        }

        ImageView imageView = sliderItem.getImageView();

        // An empty image URL shows the loading_400 placeholder instead of loading anything.
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), imageView, ImageLoaderUtil.loading_400, slider_width, slider_height);
        } else {
            ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> data = new HashMap<String, String>();
                data.put("id", bean.getId());
                data.put("title", bean.getTitle());
                // The slide's own module id forms the route, with an empty target name. Navigation
                // happens first, then the ad or history bookkeeping.
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", data), bean.getOutlink(), "", null);
                // Ad slides report a click statistic with their ad id and click tracker. Other
                // slides are written to the browse-history table via fdb.
                if (bean.isAd()) {
                    Util.customADStatistics(mContext, "2", bean.getOutlink(), bean.getAd_id(), bean.getTitle(), bean.getClktracker());
                } else {
                    BrowseHistoryDBUtil.save(fdb, bean.getContent_id(), bean.getId(), bean.getContent_fromid(), bean.getImgUrl(), bean.getOutlink(), bean.getModule_id(), bean.getTitle(), bean.getPublish_time());
                }
            }
        });
    }
}
