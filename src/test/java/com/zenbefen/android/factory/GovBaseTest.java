/*
 * Shared base of the gov screen tests: before each test it starts the test server and clears the
 * user token. It also offers static helpers that walk a view tree, wait for a shown text, find a
 * list row, page a list and read the intent an activity started. The account helper builds the
 * intent the app uses to open an account page and starts that activity through Robolectric.
 */
package com.zenbefen.android.factory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Shared set-up and view look-ups of the gov-account tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class GovBaseTest {

    @Before
    public void setUpServer() throws Exception {
        // This runs before every test. The empty token means each test starts signed out, whatever
        // an earlier test's sign-in set.
        TestSupport.startServer();
        Variable.SETTING_USER_TOKEN = "";
    }

    /**
     * Walks the tree depth-first and puts each view before its children, the root included. For
     * example, a LinearLayout holding two TextViews, asked for TextView, gives those two in child
     * order.
     */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The first shown TextView with exactly this text, or null. */
    static TextView text(View root, String text) {
        // contentEquals compares by characters, so a styled CharSequence from getText still
        // matches. Views that are not shown are skipped, so a text on a hidden page does not
        // count.
        for (TextView v : all(root, TextView.class)) {
            if (v.isShown() && text.contentEquals(v.getText())) {
                return v;
            }
        }
        return null;
    }

    static TextView waitText(View root, String text) {
        // Polls until a shown view has the text, then looks it up again, so the caller gets the
        // first matching view at that moment.
        TestSupport.waitFor("text " + text, () -> text(root, text) != null);
        return text(root, text);
    }

    /** The list row holding the view. */
    static View row(View v) {
        // v must sit inside a RecyclerView, since the loop has no other stop. The result is the
        // list's direct child, which is the row.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Scrolls to the list's footer and taps it, as a user asks for the next page. */
    static void loadMore(RecyclerView list) {
        // Scrolling to the last adapter position, the footer, binds and lays it out so the text
        // look-up can find it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitText(list, "上拉或点击加载更多").performClick();
    }

    static int rows(RecyclerView list) {
        // Counts data rows only, leaving out the header and the footer (see ListsAndTabsTest: 12
        // items, 10 data rows).
        return ((BaseSimpleRecycleAdapter) list.getAdapter()).getAdapterItemCount();
    }

    static View root(Activity activity) {
        // The decor view roots the whole window, so look-ups also reach views outside the content
        // frame.
        return activity.getWindow().getDecorView();
    }

    static Intent nextStarted() {
        // Takes the next intent from Robolectric's queue of started activities, so each call
        // returns a different one, or null once the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start, resume and visible, so its views are
        // laid out when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The account page of the id, as the app opens it. */
    static ModGovEnterpriseStyle1ListActivity account(String id) {
        // The page reads its arguments from a Bundle nested under "extra", with the sign "modgov"
        // and the account id.
        Bundle extra = new Bundle();
        extra.putString("sign", "modgov");
        extra.putString("id", id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModGovEnterpriseStyle1ListActivity.class);
        return open(ModGovEnterpriseStyle1ListActivity.class, intent.putExtra("extra", extra));
    }
}
