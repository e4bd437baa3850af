/*
 * Builds a two- or three-tab screen in which a rounded tab strip, placed in the action bar's title
 * slot, drives a ViewPager of child fragments. initConfig reads colors, bottom padding and the map
 * flag from module_data, and it must run before customActionBar and initViewPager because both
 * read those fields. Titles in columnContent and pages in fragments come from the same govHasMap
 * check, so index i of one matches index i of the other. A page listener forwards pager motion to
 * the strip and records the selected index, which left2Right then checks.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.constants.ModGovModuleData;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modgoventerprisestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class ModGovEnterpriseStyle1Fragment extends BaseSimpleFragment {

    private MagicIndicator titleView;
    private ViewPager viewPager;
    private int menuHeight;
    private int navBarBackground;
    private int selectedColor;
    protected int buttonColor;
    protected int titleTextColor;
    private int govHasMap;

    /**
     * Tab titles. When govHasMap is 1, initConfig inserts a map title at index 0, giving three
     * titles for three pages.
     */
    private ArrayList<String> columnContent = new ArrayList<String>() {{
        add("全部");
        add("订阅");
    }};

    private List<Fragment> fragments;

    /**
     * Index last reported by onPageSelected. It stays 0 until the user changes page.
     */
    private int current_selection;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflation and setup happen only once. Later calls reuse the cached view, so initConfig's
        // insert into columnContent is not repeated.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.gov_main, null);
            viewPager = (ViewPager) mContentView.findViewById(R.id.viewpager);
            initConfig();
            // menuHeight stays 0 when isMoreModule(sign) is true, so there is then no bottom
            // padding.
            mContentView.setPadding(0, 0, 0, Util.toDip(menuHeight));
            customActionBar();
            initViewPager();
        }
        // The cached view may still be attached from an earlier call. It is detached here so the
        // caller can attach it again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }

        // This runs on every call, not only the first inflation.
        LoginUtil.getInstance(mContext).register(this);

        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.removeTitleViews();
        // The strip is centered in the action bar. It is the screen width minus 80 dp wide and 29
        // dp tall, the same height getIndicator assumes.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Variable.WIDTH - Util.toDip(80f), Util.toDip(29f));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleView.setLayoutParams(layoutParams);
        actionBar.setTitleView(titleView);
    }

    private void customActionBar() {
        titleView = new MagicIndicator(mContext);
        titleView.setBackgroundResource(R.drawable.mod_gov_round_indicator_bg);
        ((GradientDrawable) titleView.getBackground()).setStroke(Util.toDip(1f), selectedColor);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return columnContent == null ? 0 : columnContent.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context mContext, final int index) {
                ClipPagerTitleView titleView = new ClipPagerTitleView(mContext);
                titleView.setText(columnContent.get(index));
                // Unclipped text uses selectedColor. Where the indicator covers a title, the text
                // is drawn in navBarBackground instead.
                titleView.setTextColor(selectedColor);
                titleView.setClipColor(navBarBackground);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title pages to the same index, relying on titles and pages
                        // sharing index order.
                        viewPager.setCurrentItem(index, true);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context mContext) {
                LinePagerIndicator indicator = new LinePagerIndicator(mContext);
                float navigatorHeight = Util.toDip(29f);
                float lineHeight = Util.toDip(1f);
                // Example: a 29 dp strip with a 1 dp line gives a 27 dp indicator, offset 1 dp,
                // with a 14.5 dp radius. It therefore fills the strip inside the outline.
                indicator.setLineHeight(navigatorHeight - 2 * lineHeight);
                indicator.setRoundRadius(navigatorHeight / 2);
                indicator.setYOffset(lineHeight);
                indicator.setColors(selectedColor);
                return indicator;
            }
        });
        titleView.setNavigator(commonNavigator);

        // Needs viewPager, which getContentView assigns before this method is called.
        setViewPagerListener();

    }

    private void initConfig() {
        navBarBackground = ModuleData.getNavBarBackground(module_data);
        selectedColor = ModGovModuleData.getNavBtnSelectedColor(module_data);
        titleTextColor = ModuleData.getNavBarTitleColor(module_data);
        buttonColor = ModuleData.getButtonBgColor(module_data);
        // A value of 1 enables the map tab. Any other value, including the default 0, leaves two
        // tabs.
        govHasMap = ConfigureUtils.getMultiNum(module_data, "attrs/govHasMap", 0);

        mContentView.setBackgroundColor(ModuleData.getListBgColor(module_data));
        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHeight = ModuleData.getMenuHeight();
        }
        // The map title goes first to match initViewPager, which adds the map fragment ahead of
        // the others.
        if(govHasMap == 1){
            columnContent.add(0, "地图推荐");
        }


    }

    private void setViewPagerListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                titleView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                current_selection = position;
                titleView.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                titleView.onPageScrollStateChanged(state);

            }
        });

    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        if(govHasMap == 1){
            Fragment mapFragment = new ModGovEnterpriseStyle1MapFragment();
            // Every child page receives this fragment's own arguments bundle.
            mapFragment.setArguments(getArguments());
            fragments.add(mapFragment);
        }
        Fragment allFragment = new ModGovEnterpriseStyle1AllFragment();
        allFragment.setArguments(getArguments());
        fragments.add(allFragment);
        Fragment subscriptionFragment = new ModGovEnterpriseStyle1MainSubscriptionFragment();
        subscriptionFragment.setArguments(getArguments());
        fragments.add(subscriptionFragment);

        // Pages are managed by the child fragment manager. Their order is exactly the order of the
        // fragments list.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    @Override
    public void left2Right() {
        // Passes the gesture to the base class only when there is no map tab and the first page is
        // selected. With the map tab enabled, it never passes it on.
        if(govHasMap != 1 && current_selection== 0){
            super.left2Right();
        }
    }
}
