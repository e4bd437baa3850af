package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

/**
 * Indicator of a CommonNavigator, laid out over the whole navigator.
 */
public interface IPagerIndicator {
    /**
     * The indicator now spans left..right (navigator coordinates, px) under the title of page
     * index (the page the pager is on or leaving).
     */
    void onIndicatorMoved(int index, float left, float right);
}
