package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.statistics.HGLNewsReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The extras of the statistics reports are filled only for initialised platforms. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailStatisticsTest {

    private static HashMap<String, Object> yiChun() {
        return NewsReportExtraUtil.getYiChunNewsExtras("11", NewsReportExtraUtil.TYPE_YICHUN_NEWS_ACTION, "click", "1");
    }

    @Test
    public void extrasOnlyForInitialisedPlatforms() {
        assertTrue(yiChun().isEmpty());
        assertTrue(NewsReportExtraUtil.getTRSExtraParams("detail", "标题", "click", "news").isEmpty());

        HGLNewsReport.initPlat("WM_statistics");
        HashMap<String, Object> trs = NewsReportExtraUtil.getTRSExtraParams("", "标题", "click", null);
        assertEquals(3, trs.size());
        assertFalse(trs.containsKey("se_pageType"));
        assertTrue(yiChun().isEmpty());

        HGLNewsReport.initPlat("YiChun_statistics");
        assertEquals("click", yiChun().get("userAction"));
        assertEquals(9, yiChun().size());
    }
}
