package com.zenbefen.android.factory.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;

/**
 * The screens' title bar: back button (menu id -2) on the left, a title (or a custom title view)
 * in the middle, menu views by id on the right and a divider at the bottom. Taps on the back
 * button and the menus go to the owner's onMenuClick.
 */
public class SimpleActionBar extends RelativeLayout {
    public static final int MENU_BACK = -2;

    /** The owner (screen) that handles the taps. */
    public interface OnMenuClickListener {
        void onMenuClick(int menuId, View view);
    }

    private final OnMenuClickListener listener;
    private final TextView backView;
    private final TextView titleView;
    private final LinearLayout menuLayout;
    private final View divider;
    private View customTitleView;

    public SimpleActionBar(Context context, OnMenuClickListener listener) {
        super(context);
        this.listener = listener;
        setMinimumHeight(Util.toDip(45));

        backView = new TextView(context);
        backView.setText(R.string.core_back);
        backView.setTextColor(Color.WHITE);
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        backView.setCompoundDrawablePadding(Util.toDip(4));
        backView.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
        LayoutParams backLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backLp.addRule(ALIGN_PARENT_LEFT);
        addView(backView, backLp);
        bindClick(MENU_BACK, backView);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxWidth(Util.toDip(220));
        LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(CENTER_IN_PARENT);
        addView(titleView, titleLp);

        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams menuLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        menuLp.addRule(ALIGN_PARENT_RIGHT);
        addView(menuLayout, menuLp);

        divider = new View(context);
        divider.setBackgroundColor(getResources().getColor(R.color.core_divider));
        LayoutParams dividerLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, dividerLp);
    }

    /** Adds the view as a right-side menu item; a tap calls onMenuClick(menuId, view). */
    public void addMenu(int menuId, View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setTag(R.id.core_menu_id, menuId);
        bindClick(menuId, view);
        menuLayout.addView(view);
    }

    /** Same as addMenu(menuId, view). */
    public void addMenu(int menuId, View view, boolean flag) {
        addMenu(menuId, view);
    }

    /** Removes the menu items added under the id. */
    public void removeMenu(int menuId) {
        for (int i = menuLayout.getChildCount() - 1; i >= 0; i--) {
            Object tag = menuLayout.getChildAt(i).getTag(R.id.core_menu_id);
            if (tag instanceof Integer && (Integer) tag == menuId) {
                menuLayout.removeViewAt(i);
            }
        }
    }

    /** Removes the title text and any custom title view. */
    public void removeTitleViews() {
        titleView.setText("");
        Util.setVisibility(titleView, View.GONE);
        if (customTitleView != null) {
            removeView(customTitleView);
            customTitleView = null;
        }
    }

    /** Icon of the back button (left of its word). */
    public void setBackView(int resId) {
        backView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    /** Marks the bar hidden (hidden = GONE) for pages whose host already shows a header. */
    public void setHide_actionBar(boolean hide) {
        setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setTitle(String title) {
        titleView.setText(title == null ? "" : title);
        if (customTitleView == null) {
            Util.setVisibility(titleView, View.VISIBLE);
        }
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
        backView.setTextColor(color);
    }

    /** Puts the view in the middle in place of the title (its RelativeLayout params are kept). */
    public void setTitleView(View view) {
        if (customTitleView != null) {
            removeView(customTitleView);
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        customTitleView = view;
        Util.setVisibility(titleView, View.GONE);
        LayoutParams lp;
        if (view.getLayoutParams() instanceof LayoutParams) {
            lp = (LayoutParams) view.getLayoutParams();
        } else {
            lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
        }
        addView(view, lp);
    }

    private void bindClick(final int menuId, final View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuClick(menuId, view);
                }
            }
        });
    }
}
