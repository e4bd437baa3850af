package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

/**
 * Title of one page in a CommonNavigator.
 */
public interface IPagerTitleView {
    /**
     * The indicator now covers left..right of this title (the title's own coordinates, px; an
     * empty or outside range when it covers none of it).
     */
    void onIndicatorMoved(float left, float right);
}
