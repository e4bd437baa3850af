/*
 * Builds each module page as a column of the action bar over the subclass content, wrapped in a
 * frame that passes each touch reaching the page to a swipe detector before normal dispatch.
 * onCreateView fixes the order: module config, database, request helper and bar first, then
 * getContentView, then the layout, then initActionBar. Because of that order, subclasses can use
 * module_data and actionBar inside getContentView. A swipe to the right and the bar's back item
 * both finish the host activity through mActivity, which onAttach sets.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the module pages: an action bar above the content that getContentView returns. The
 * module config (from argument "sign") and the bar exist before getContentView runs;
 * initActionBar runs after it.
 */
public abstract class BaseSimpleFragment extends Fragment {
    protected SimpleActionBar actionBar;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected Activity mActivity;
    protected View mContentView;
    protected Context mContext;
    protected DataRequestUtil mDataRequestUtil;
    protected LayoutInflater mLayoutInflater;
    protected Map<String, String> module_data;
    /**
     * Stays null unless the arguments carry a non-null "sign"; getModuleData then looks the config
     * up with null.
     */
    protected String sign;

    public BaseSimpleFragment() {
    }

    /** Builds and returns the page content. */
    protected abstract View getContentView(LayoutInflater inflater);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Taken at attach time; left2Right and onMenuClick check it for null before finishing.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        getModuleData();
        fdb = FinalDb.create(mContext);
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        actionBar = new SimpleActionBar(mContext, new SimpleActionBar.OnMenuClickListener() {
            @Override
            public void onMenuClick(int menuId, View view) {
                BaseSimpleFragment.this.onMenuClick(menuId, view);
            }
        });

        // Called only after the bar and module config exist, so the subclass may add menus or read
        // module_data here.
        View content = getContentView(inflater);
        // A content view that still has a parent is detached first, because addView throws on a
        // view that already has one; this lets getContentView hand back the same view on a later
        // call.
        if (content != null && content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        final HorizontalSwipe swipe = new HorizontalSwipe(mContext) {
            @Override
            void onSwipe(boolean toRight) {
                if (toRight) {
                    left2Right();
                } else {
                    right2Left();
                }
            }
        };
        // Overriding dispatch lets the detector see every event even when a child consumes it; the
        // swipe check runs first and does not change the returned result.
        FrameLayout root = new FrameLayout(mContext) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                swipe.onTouchEvent(ev);
                return super.dispatchTouchEvent(ev);
            }
        };
        LinearLayout column = new LinearLayout(mContext);
        column.setOrientation(LinearLayout.VERTICAL);
        // The bar is a fixed 45 dp with no status-bar allowance.
        column.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(45)));
        if (content != null) {
            // Height 0 with weight 1 gives the content all the height left below the bar; null
            // content leaves only the bar in the column.
            column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs after the content is built, so an override can touch views created in
        // getContentView.
        initActionBar();
        return root;
    }

    /** Reads sign (argument "sign"), module_data and api_data. */
    protected void getModuleData() {
        Bundle args = getArguments();
        // A missing or null "sign" leaves any value already in sign in place.
        if (args != null && args.getString("sign") != null) {
            sign = args.getString("sign");
        }
        module_data = ConfigureUtils.getModuleData(sign);
        // An unknown sign yields an empty map, so later lookups return null instead of throwing.
        if (module_data == null) {
            module_data = new HashMap<>();
        }
        api_data = ConfigureUtils.toMap(module_data.get("api"));
    }

    /** Sets up the bar after the content exists: the module's nav-bar colours. */
    protected void initActionBar() {
        actionBar.setBackgroundColor(ModuleData.getNavBarBackground(module_data));
        actionBar.setTitleColor(ModuleData.getNavBarTitleColor(module_data));
    }

    /** Swipe to the right: goes back (closes the host screen). */
    public void left2Right() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /** Swipe to the left: nothing by default. */
    public void right2Left() {
    }

    /** A bar item was tapped; -2 (the back button) closes the host screen. */
    public void onMenuClick(int menuId, View view) {
        if (menuId == SimpleActionBar.MENU_BACK && mActivity != null) {
            mActivity.finish();
        }
    }

    public void showToast(String message) {
        CustomToast.showToast(mContext, message, 0);
    }
}
