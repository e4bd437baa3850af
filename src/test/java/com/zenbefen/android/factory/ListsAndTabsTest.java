/*
 * Exercises the app's list wrappers and the tab navigator on a plain Activity. For
 * RecyclerViewLayout it checks header and footer counting, load-more only when paging is on,
 * pull-to-refresh thresholds, and the loading, failure, empty and data states. For ListViewLayout
 * it checks a custom empty text, tap-to-load-more, refresh by pull and retry after failure. Each
 * load call appends its refresh flag to a shared list, and the assertions compare that list in
 * call order. The navigator test checks that adjust mode gives titles equal widths and that
 * selection follows the chosen page.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Paging and state rules of the list wrappers, and the tab navigator. */
@RunWith(RobolectricTestRunner.class)
public class ListsAndTabsTest {
    private Activity activity;
    /**
     * One entry per load callback, true for a refresh and false for the next page, in call order.
     * JUnit makes a fresh instance for each test, so the list starts empty each time.
     */
    private final List<Boolean> loads = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void show(View view) {
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Idling the main looper runs layout and posted work, so sizes and visibility are settled
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shows(View root, int textRes) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, activity.getString(textRes), View.FIND_VIEWS_WITH_TEXT);
        // Only the first view with the text counts, and it must be shown.
        return !found.isEmpty() && found.get(0).isShown();
    }

    private static ArrayList<String> rows(int n) {
        // Makes n rows, "row0" to "row" followed by n-1.
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            rows.add("row" + i);
        }
        return rows;
    }

    /**
     * Each row is a 100-pixel TextView, so scroll distances map to rows: 10 rows take 1000 px.
     */
    private static class Adapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
        Adapter(Activity a) {
            super(a);
        }

        @Override
        public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            TextView v = new TextView(parent.getContext());
            v.setHeight(100);
            return new RVBaseViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
            ((TextView) holder.itemView).setText((String) items.get(position));
        }
    }

    private void pull(View v, float from, float to) {
        // A drag of to-from pixels at x=10 with one move: 10 px is too short to refresh and 300 px
        // is long enough.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, to, 0));
    }

    @Test
    public void recyclerPagingRefreshAndHeaderRows() {
        RecyclerViewLayout layout = new RecyclerViewLayout(activity);
        Adapter adapter = new Adapter(activity);
        TextView header = new TextView(activity);
        header.setText("header");
        layout.setHeaderView(header);
        layout.setListLoadCall((listener, isRefresh) -> {
            // The callback receives the layout itself as its listener.
            assertTrue(listener == layout);
            loads.add(isRefresh);
        });
        layout.setAdapter(adapter);
        adapter.appendData(rows(10));
        show(layout);
        RecyclerView rv = layout.getRecyclerview();
        // header + 10 rows + load-more footer; the hooks see data indexes
        assertEquals(12, adapter.getItemCount());
        assertEquals(10, adapter.getAdapterItemCount());
        // Child 0 is the header, so the first data row is child 1.
        assertEquals("row0", ((TextView) rv.getChildAt(1)).getText().toString());

        // Paging is off by default, so reaching the end asks for no load.
        rv.scrollBy(0, 5000);
        assertEquals(Arrays.asList(), loads);
        layout.setPullLoadEnable(true);
        // With paging on, scrolling away, back to the end and 100 px further asks once for the
        // next page (false).
        rv.scrollBy(0, -5000);
        rv.scrollBy(0, 5000);
        rv.scrollBy(0, 100);
        assertEquals(Arrays.asList(false), loads);
        // showData(true) ends that load. The next trip to the end then asks for another page.
        layout.showData(true);
        rv.scrollBy(0, -100);
        rv.scrollBy(0, 100);
        assertEquals(Arrays.asList(false, false), loads);
        layout.showData(true);

        rv.scrollToPosition(0);
        // Idling lets the jump to the top settle before the pulls.
        shadowOf(Looper.getMainLooper()).idle();
        pull(layout, 100, 110);
        assertEquals(2, loads.size());
        pull(layout, 100, 400);
        assertEquals(Arrays.asList(false, false, true), loads);
        layout.showData(true);
        // With refresh turned off, even a 300-px pull asks for nothing.
        layout.enableRefresh(false);
        pull(layout, 100, 400);
        assertEquals(3, loads.size());

        adapter.clearData();
        assertEquals(0, adapter.getAdapterItemCount());
        // With the data cleared, the header and the footer still make 2 items.
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void recyclerStates() {
        RecyclerViewLayout layout = new RecyclerViewLayout(activity);
        Adapter adapter = new Adapter(activity);
        layout.setListLoadCall((listener, isRefresh) -> loads.add(isRefresh));
        layout.setAdapter(adapter);
        show(layout);
        // While loading, the list itself is hidden.
        layout.showLoading();
        assertTrue(shows(layout, R.string.lists_loading));
        assertFalse(layout.getRecyclerview().isShown());
        // a failed first load offers a retry that refreshes
        layout.showData(false);
        assertTrue(shows(layout, R.string.lists_failure));
        ArrayList<View> retry = new ArrayList<>();
        layout.findViewsWithText(retry, activity.getString(R.string.lists_failure), View.FIND_VIEWS_WITH_TEXT);
        // The retry view is the one holding the failure text. Clicking it calls for a refresh
        // (true) and shows loading again.
        retry.get(0).performClick();
        assertEquals(Arrays.asList(true), loads);
        assertTrue(shows(layout, R.string.lists_loading));
        // an empty refresh: showEmpty then showData(true) keeps the empty state
        layout.showEmpty();
        layout.showData(true);
        assertTrue(shows(layout, R.string.lists_empty));
        // With 3 rows, showData(false) shows the list and takes the loading state away.
        adapter.appendData(rows(3));
        layout.showData(false);
        assertTrue(layout.getRecyclerview().isShown());
        assertFalse(shows(layout, R.string.lists_loading));
    }

    @Test
    public void listViewPagingAndStates() {
        ListViewLayout layout = new ListViewLayout(activity);
        List<String> data = new ArrayList<>();
        // The adapter keeps its rows in the local list and refreshes on each change.
        DataListAdapter adapter = new DataListAdapter() {
            @Override
            public void appendData(ArrayList list) {
                data.addAll(list);
                notifyDataSetChanged();
            }

            @Override
            public void clearData() {
                data.clear();
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = new TextView(parent.getContext());
                v.setText(data.get(position));
                return v;
            }
        };
        layout.setAdapter(adapter);
        // The custom empty text replaces the default, so the lookup searches for this string.
        layout.setEmptyText("没有评论");
        layout.setListLoadCall((listView, needRefresh) -> {
            assertTrue(listView == layout);
            loads.add(needRefresh);
        });
        show(layout);
        // With no data, showData(true) shows the empty text.
        layout.showData(true);
        ArrayList<View> empty = new ArrayList<>();
        layout.findViewsWithText(empty, "没有评论", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(empty.get(0).isShown());

        adapter.appendData(rows(5));
        layout.setPullLoadEnable(true);
        layout.showData(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(empty.get(0).isShown());
        ArrayList<View> more = new ArrayList<>();
        layout.findViewsWithText(more, activity.getString(R.string.lists_load_more), View.FIND_VIEWS_WITH_TEXT);
        // Two taps on the footer give one next-page load, so the second tap, while that load is
        // running, asks for nothing.
        more.get(0).performClick();
        more.get(0).performClick();
        assertEquals(Arrays.asList(false), loads);
        // stopListRefresh(true) ends the load. A 300-px pull then refreshes (true).
        layout.stopListRefresh(true);
        pull(layout, 100, 400);
        assertEquals(Arrays.asList(false, true), loads);

        layout.showFailure();
        assertTrue(shows(layout, R.string.lists_failure));
        ArrayList<View> retry = new ArrayList<>();
        layout.findViewsWithText(retry, activity.getString(R.string.lists_failure), View.FIND_VIEWS_WITH_TEXT);
        // Retry after a failure calls for a refresh, adding true.
        retry.get(0).performClick();
        assertEquals(Arrays.asList(false, true, true), loads);
    }

    @Test
    public void navigatorTitlesAndSelection() {
        List<String> titles = Arrays.asList("地图推荐", "全部", "订阅");
        MagicIndicator indicator = new MagicIndicator(activity);
        CommonNavigator navigator = new CommonNavigator(activity);
        // Adjust mode spreads the titles over the full width, so each of the three gets about a
        // third.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(android.content.Context context, int index) {
                ClipPagerTitleView title = new ClipPagerTitleView(context);
                title.setText(titles.get(index));
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(android.content.Context context) {
                return new LinePagerIndicator(context);
            }
        });
        indicator.setNavigator(navigator);
        show(indicator);

        List<View> found = new ArrayList<>();
        for (String t : titles) {
            ArrayList<View> out = new ArrayList<>();
            // Each title is found by a content description equal to its text, exactly one view per
            // title.
            indicator.findViewsWithText(out, t, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            assertEquals(1, out.size());
            found.add(out.get(0));
        }
        // Equal widths within 1 px of rounding, and three titles fill the indicator less at most 3
        // px. For example, 1080 px gives 360 px each.
        assertTrue(Math.abs(found.get(0).getWidth() - found.get(2).getWidth()) <= 1);
        assertTrue(found.get(0).getWidth() * 3 >= indicator.getWidth() - 3);
        // The first title starts selected. Selecting page 2 moves the selection to the third title
        // and clears it from the first.
        assertTrue(found.get(0).isSelected());
        indicator.onPageSelected(2);
        assertTrue(found.get(2).isSelected());
        assertFalse(found.get(0).isSelected());
    }
}
