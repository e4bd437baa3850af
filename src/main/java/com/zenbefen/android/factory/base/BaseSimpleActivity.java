package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the module screens. onCreate fills the fields from the launch bundle (intent extra
 * "extra" holding "sign") and the module config before the subclass runs. setContentView puts the
 * action bar above the content (or over it) and the loading and failure overlays over the content.
 * The base does not register itself on the event bus; screens that listen register themselves.
 */
public abstract class BaseSimpleActivity extends AppCompatActivity {
    protected SimpleActionBar actionBar;
    protected Map<String, String> api_data;
    /** Status bar height the content must leave free; 0, as the status bar is not translucent. */
    protected int barHeight;
    protected Bundle bundle;
    protected FinalDb fdb;
    protected Activity mActivity;
    protected Context mContext;
    protected DataRequestUtil mDataRequestUtil;
    protected View mFailureRetryText;
    protected LayoutInflater mLayoutInflater;
    protected View mLoadingFailureLayout;
    protected View mRequestLayout;
    protected SharedPreferenceService mSharedPreferenceService;
    protected Map<String, String> module_data;
    protected String sign;

    private View requestLayout;
    private View failureLayout;
    private HorizontalSwipe swipe;

    public BaseSimpleActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        mLayoutInflater = LayoutInflater.from(this);
        bundle = getIntent().getBundleExtra("extra");
        sign = bundle != null ? bundle.getString("sign") : null;
        module_data = ConfigureUtils.getModuleData(sign);
        if (module_data == null) {
            module_data = new HashMap<>();
        }
        api_data = ConfigureUtils.toMap(module_data.get("api"));
        fdb = FinalDb.create(this);
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        mSharedPreferenceService = new SharedPreferenceService(this);
        actionBar = new SimpleActionBar(this, new SimpleActionBar.OnMenuClickListener() {
            @Override
            public void onMenuClick(int menuId, View view) {
                BaseSimpleActivity.this.onMenuClick(menuId, view);
            }
        });
        swipe = new HorizontalSwipe(this) {
            @Override
            void onSwipe(boolean toRight) {
                if (toRight) {
                    left2Right();
                } else {
                    right2Left();
                }
            }
        };
    }

    /** The layout below the bar; no overlay shows until the screen asks for one. */
    @Override
    public void setContentView(int layoutResID) {
        setContentView(mLayoutInflater.inflate(layoutResID, null), true, false);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, true, false);
    }

    /**
     * The layout with the bar above it (flag true) or floating over its top (flag false, for
     * collapsing headers). The loading overlay shows until the screen hides it.
     */
    public void setContentView(int layoutResId, boolean flag) {
        setContentView(mLayoutInflater.inflate(layoutResId, null), flag, true);
    }

    private void setContentView(View content, boolean barAbove, boolean loading) {
        FrameLayout contentFrame = new FrameLayout(this);
        contentFrame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        requestLayout = buildRequestLayout();
        failureLayout = buildFailureLayout();
        contentFrame.addView(requestLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentFrame.addView(failureLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Util.setVisibility(requestLayout, loading ? View.VISIBLE : View.GONE);
        Util.setVisibility(failureLayout, View.GONE);

        if (actionBar.getParent() != null) {
            ((ViewGroup) actionBar.getParent()).removeView(actionBar);
        }
        ViewGroup root;
        if (barAbove) {
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            column.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(45) + barHeight));
            column.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            root = column;
        } else {
            FrameLayout stack = new FrameLayout(this);
            stack.addView(contentFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            stack.addView(actionBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(45) + barHeight, Gravity.TOP));
            root = stack;
        }
        super.setContentView(root);
        initActionBar();
    }

    private View buildRequestLayout() {
        LinearLayout layout = overlay(R.id.core_request_layout);
        layout.addView(new ProgressBar(this));
        layout.addView(overlayText(R.string.core_loading));
        return layout;
    }

    private View buildFailureLayout() {
        LinearLayout layout = overlay(R.id.core_loading_failure_layout);
        layout.addView(overlayText(R.string.core_load_failed));
        TextView retry = overlayText(R.string.core_retry);
        retry.setId(R.id.core_failure_retry);
        retry.setTextColor(ModuleData.getButtonBgColor(module_data));
        retry.setPadding(Util.toDip(16), Util.toDip(10), Util.toDip(16), Util.toDip(10));
        layout.addView(retry);
        return layout;
    }

    private LinearLayout overlay(int id) {
        LinearLayout layout = new LinearLayout(this);
        layout.setId(id);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(getResources().getColor(R.color.core_overlay_bg));
        // Taps on an overlay do not reach the content under it.
        layout.setClickable(true);
        return layout;
    }

    private TextView overlayText(int resId) {
        TextView text = new TextView(this);
        text.setText(resId);
        text.setTextColor(getResources().getColor(R.color.core_overlay_text));
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, Util.toDip(8), 0, 0);
        return text;
    }

    /** Sets up the bar: back button, module colours. Runs when the content is set. */
    protected void initActionBar() {
        initActionBarColor();
    }

    /** The module's nav-bar background and title colours on the bar. */
    protected void initActionBarColor() {
        actionBar.setBackgroundColor(ModuleData.getNavBarBackground(module_data));
        actionBar.setTitleColor(ModuleData.getNavBarTitleColor(module_data));
    }

    /** Finds the loading overlay, the failure overlay and its retry text. */
    protected void initBaseViews() {
        mRequestLayout = findViewById(R.id.core_request_layout);
        mLoadingFailureLayout = findViewById(R.id.core_loading_failure_layout);
        mFailureRetryText = findViewById(R.id.core_failure_retry);
    }

    /** Same, looking inside contentView first. */
    protected void initBaseViews(View contentView) {
        initBaseViews();
        if (contentView != null) {
            View v = contentView.findViewById(R.id.core_request_layout);
            mRequestLayout = v != null ? v : mRequestLayout;
            v = contentView.findViewById(R.id.core_loading_failure_layout);
            mLoadingFailureLayout = v != null ? v : mLoadingFailureLayout;
            v = contentView.findViewById(R.id.core_failure_retry);
            mFailureRetryText = v != null ? v : mFailureRetryText;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipe != null) {
            swipe.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Swipe to the right: goes back. */
    protected void left2Right() {
        finish();
    }

    /** Swipe to the left: nothing by default. */
    protected void right2Left() {
    }

    /** Event-bus callback of screens that register themselves; subclasses pick their events. */
    public void onEventMainThread(EventBean event) {
    }

    /** A bar item was tapped; -2 (the back button) closes the screen. */
    public void onMenuClick(int menuId, View view) {
        if (menuId == SimpleActionBar.MENU_BACK) {
            finish();
        }
    }

    /** Hides the overlays and shows the content view (if given). */
    protected void showContentView(boolean flag, View contentView) {
        Util.setVisibility(requestLayout, View.GONE);
        Util.setVisibility(failureLayout, View.GONE);
        Util.setVisibility(contentView, View.VISIBLE);
    }

    /** Shows the failure overlay in place of the content view (if given). */
    protected void showLoadingFailureContainer(boolean flag, View contentView) {
        Util.setVisibility(requestLayout, View.GONE);
        Util.setVisibility(contentView, View.GONE);
        Util.setVisibility(failureLayout, View.VISIBLE);
    }

    /** Shows the loading overlay in place of the content view (if given). */
    protected void showProgressView(boolean flag, View contentView) {
        Util.setVisibility(failureLayout, View.GONE);
        Util.setVisibility(contentView, View.GONE);
        Util.setVisibility(requestLayout, View.VISIBLE);
    }

    public void showToast(String message) {
        CustomToast.showToast(this, message, 0);
    }

    public void showToast(String message, int type) {
        CustomToast.showToast(this, message, type);
    }

    public void showToast(int resId, int type) {
        CustomToast.showToast(this, resId, type);
    }
}
