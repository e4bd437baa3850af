package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies the number of pages, a title view per page and the indicator of a CommonNavigator.
 */
public abstract class CommonNavigatorAdapter {

    public CommonNavigatorAdapter() {
    }

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
