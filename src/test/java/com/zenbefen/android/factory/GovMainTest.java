/*
 * Drives MainActivity's three-page gov screen through its tab titles and checks the page each tab
 * shows. It checks the all-accounts list (first page, paging, opening an account) and the empty
 * state on an empty reply. It also checks the map page: its markers, a cluster's list of contents,
 * the rebuilt map after leaving the page, and records with no position. Each test calls launch
 * first, which sets the shared root view and pager. Replies come from the test server, and some
 * tests override a route before launching.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.MapView;
import com.zenbefen.android.factory.modgoventerprisestyle1.R;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import stubs.ApiServer;

/** The launcher's gov screen: tabs, all accounts and the map page. */
public class GovMainTest extends GovBaseTest {

    /**
     * Set by launch(): the activity's decor view and the first ViewPager under it.
     */
    private View main;
    private ViewPager pager;

    private void launch() {
        main = root(Robolectric.buildActivity(MainActivity.class).setup().get());
        pager = all(main, ViewPager.class).get(0);
    }

    private void tab(int index) {
        // Clicks the title at that index, then idles so the posted page change runs before the
        // current item is checked.
        all(main, ClipPagerTitleView.class).get(index).performClick();
        TestSupport.idle();
        assertEquals(index, pager.getCurrentItem());
    }

    @Test
    public void tabsSwitchPages() {
        launch();
        // The three pages in order are map, all accounts and subscription, and there is one title
        // view per page.
        assertEquals(3, pager.getAdapter().getCount());
        List<ClipPagerTitleView> titles = all(main, ClipPagerTitleView.class);
        assertEquals(3, titles.size());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertTrue(pages.getItem(0) instanceof ModGovEnterpriseStyle1MapFragment);
        assertTrue(pages.getItem(1) instanceof ModGovEnterpriseStyle1AllFragment);
        assertTrue(pages.getItem(2) instanceof ModGovEnterpriseStyle1MainSubscriptionFragment);
        tab(2);
        tab(1);
    }

    @Test
    public void allAccountsPageAndOpenAccount() {
        launch();
        tab(1);
        // The section title's row holds the section's grid, and that row's parent is the accounts
        // list.
        View title = waitText(main, "-  政务服务  -");
        RecyclerView list = (RecyclerView) row(title).getParent();
        // The first page brings 5 data rows. The section shown has 4 accounts, one of them showing
        // "12人订阅".
        assertEquals(5, rows(list));
        GridView grid = all(row(title), GridView.class).get(0);
        assertEquals(4, grid.getAdapter().getCount());
        assertNotNull(text(grid, "12人订阅"));
        // The footer loads the next page from offset 5: the sixth column.
        loadMore(list);
        // The second page adds one row, so the count goes from 5 to 6.
        TestSupport.waitFor("page 2", () -> rows(list) == 6);

        // Tapping the first account opens its page. Its id "1" travels in the nested "extra"
        // bundle.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = nextStarted();
        assertEquals(ModGovEnterpriseStyle1ListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getBundleExtra("extra").getString("id"));
    }

    @Test
    public void emptyReplyShowsEmptyState() {
        // An empty array from the subscription route gives no rows, so the list shows its empty
        // text.
        ApiServer.route("/gov/subscribe", r -> "[]");
        launch();
        tab(1);
        waitText(main, "暂无数据");
    }

    @Test
    public void rebuiltMapPageShowsItsMarkers() {
        launch();
        MapView first = all(main, MapView.class).get(0);
        // The map view's child count stands for its drawn markers, 4 here.
        TestSupport.waitFor("markers", () -> first.getChildCount() == 4);
        // 订阅 and back, each page scroll finished (Robolectric draws no frames to run a smooth scroll)
        pager.setCurrentItem(2, false);
        TestSupport.idle();
        pager.setCurrentItem(0, false);
        TestSupport.idle();
        MapView map = all(main, MapView.class).get(0);
        // Page 2 lies beyond the pager's default offscreen limit of one page from page 0, so the
        // map page's view is torn down. Coming back builds a new MapView, which must draw its
        // markers again.
        assertNotSame(first, map);
        TestSupport.waitFor("markers on the new map", () -> map.getChildCount() == 4);
    }

    @Test
    public void mapClusterListsItsContents() {
        launch();
        MapView map = all(main, MapView.class).get(0);
        TestSupport.waitFor("markers", () -> map.getChildCount() == 4);
        // 101 and 102 lie a few km apart: one marker labelled 2.
        waitText(map, "2").performClick();
        // The contents list is a sibling of the map in the same parent.
        RecyclerView list = all((View) map.getParent(), RecyclerView.class).get(0);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The clicked cluster lists its 2 records. Tapping one opens the detail activity with that
        // record's id.
        assertEquals(2, rows(list));
        View item = waitText(list, "市政务服务中心延长周末办理时间");
        row(item).performClick();
        Intent intent = nextStarted();
        assertEquals(ModGovEnterpriseStyle1DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getBundleExtra("extra").getString("id"));

        long now = SystemClock.uptimeMillis();
        // A touch down on the map hides the contents list again.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void mapLeavesOutRecordsWithoutPlaceAndRowsShowTheirOwnAccount() {
        // 103 has an empty latitude, so it is left out and only 2 markers remain. 102 lies far
        // from 101, so each gets its own marker. 102's sub_name is empty.
        ApiServer.route("/gov/map", r -> "{\"datas\":["
                + "{\"id\":\"101\",\"title\":\"甲\",\"baidu_latitude\":\"34.7\",\"baidu_longitude\":\"113.6\",\"sub_name\":\"市政务服务中心\"},"
                + "{\"id\":\"102\",\"title\":\"乙\",\"baidu_latitude\":\"30.0\",\"baidu_longitude\":\"110.0\",\"sub_name\":\"\"},"
                + "{\"id\":\"103\",\"title\":\"丙\",\"baidu_latitude\":\"\",\"baidu_longitude\":\"113.6\"}]}");
        launch();
        MapView map = all(main, MapView.class).get(0);
        TestSupport.waitFor("markers", () -> map.getChildCount() == 2);
        RecyclerView list = all((View) map.getParent(), RecyclerView.class).get(0);
        // The first marker is taken to be 101.
        map.getChildAt(0).performClick();
        waitText(list, "甲");
        assertEquals("市政务服务中心", ((TextView) list.findViewById(R.id.gov_item_name)).getText().toString());

        long now = SystemClock.uptimeMillis();
        // Hides the list before the next marker's click.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        map.getChildAt(1).performClick();
        waitText(list, "乙");
        // An empty sub_name shows as empty, not as the account name of the row shown before.
        assertEquals("", ((TextView) list.findViewById(R.id.gov_item_name)).getText().toString());
    }
}
