/*
 * Checks that, after the app starts under Robolectric, the two report helpers fill their extras
 * maps.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The app's start initialises the statistics platforms of configure.json, so the reports carry their extras. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailStatisticsTest {

    @Test
    public void configuredPlatformsFillTheExtras() {
        // The third argument comes back under "userAction", in a map of 9 entries.
        HashMap<String, Object> yiChun = NewsReportExtraUtil.getYiChunNewsExtras("11", NewsReportExtraUtil.TYPE_YICHUN_NEWS_ACTION, "click", "1");
        assertEquals("click", yiChun.get("userAction"));
        assertEquals(9, yiChun.size());
        // With an empty first argument and a null last one, the map has 3 entries and no
        // "se_pageType" key.
        HashMap<String, Object> trs = NewsReportExtraUtil.getTRSExtraParams("", "标题", "click", null);
        assertEquals(3, trs.size());
        assertFalse(trs.containsKey("se_pageType"));
    }
}
