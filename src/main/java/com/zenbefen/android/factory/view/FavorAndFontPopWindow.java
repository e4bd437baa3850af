/*
 * Shows a bottom-anchored dialog with "change font", "collect" and "cancel" buttons for one news
 * item. The constructor inflates the view and builds the dialog; show() stores the favor, font and
 * night flags, rebuilds both if an earlier tap dropped the dialog, shows it and applies the flags.
 * The font and collect taps post an EventUtil event keyed by sign with an action string and the id
 * from setId. Every button tap dismisses the dialog and sets it to null, which is what makes the
 * next show() rebuild it.
 */
package com.zenbefen.android.factory.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modnewsdetailstyle5.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

public class FavorAndFontPopWindow {
    private Context mContext;

    //子布局
    private View childView;

    /**
     * Null after any button dismissal; show() treats null as the signal to inflate a new view and
     * dialog.
     */
    private Dialog dialog;

    private ImageView news_font_icon, news_favor_icon;
    private TextView news_favor_txt, news_font_text;

    //取消
    private TextView menu_button_cancel;

    /**
     * sign is the first argument of every EventUtil post; id is the payload and stays null until
     * setId is called.
     */
    private String sign;
    private String id;
    private boolean isShowFont;//是否显示设置字体 有些模块的div没有设置字体段落
    private boolean isFavor = false;

    private boolean isNightMode;

    public FavorAndFontPopWindow(String sign, Context context) {
        this.mContext = context;
        this.sign = sign;
        initChildView();
        initPop();
    }

    private void initChildView() {
        // Inflated with a null parent, so the root's XML layout params are not applied; the dialog
        // width comes from the window attributes in initPop instead.
        childView = LayoutInflater.from(mContext).inflate(R.layout.favor_font_view, null);

        news_font_icon = (ImageView) childView.findViewById(R.id.news_font_icon);
        news_favor_icon = (ImageView) childView.findViewById(R.id.news_favor_icon);
        menu_button_cancel = (TextView) childView.findViewById(R.id.menu_button_cancel);
        news_favor_txt = (TextView) childView.findViewById(R.id.news_favor_txt);
        news_font_text = (TextView) childView.findViewById(R.id.news_font_text);

        news_font_icon.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(final View v) {
                // id is read at tap time, so a setId call made after construction is what gets
                // posted.
                EventUtil.getInstance().post(sign, "share_action_change_font", id);
                if (dialog != null) {
                    dialog.dismiss();
                    // Clearing the reference is required: show() only rebuilds when dialog is
                    // null.
                    dialog = null;
                }
            }
        });

        news_favor_icon.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Posts "share_action_collect" for the same sign and id; whether it collects or
                // un-collects is left to the receiver, the dialog only shows isFavor.
                EventUtil.getInstance().post(FavorAndFontPopWindow.this.sign, "share_action_collect", id);
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });

        menu_button_cancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }


    /**
     * Applies the flags stored by show() to the current child view: collected icon and text, font
     * row visibility, and the night background.
     */
    private void addCollectionState() {
        if (isFavor) {
            ThemeUtil.setImageResource(news_favor_icon, R.drawable.sharestyle5_collection_selected);
            news_favor_txt.setText(R.string.share_function_cancel_collection);
        } else {
            ThemeUtil.setImageResource(news_favor_icon, R.drawable.sharestyle5_collection);
            news_favor_txt.setText(R.string.share_function_collect);
        }

        if (isShowFont) {
            news_font_icon.setVisibility(View.VISIBLE);
            news_font_text.setVisibility(View.VISIBLE);
        } else {
            news_font_icon.setVisibility(View.GONE);
            news_font_text.setVisibility(View.GONE);
        }

        // Only the night case sets a background; the light look comes from the inflated layout,
        // which is fresh after any button has dismissed the dialog.
        if (isNightMode) {
            childView.setBackgroundColor(0xff333333);
        }

    }

    /**
     * 构建popwindow
     */
    private void initPop() {
        dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setContentView(childView);
        // Not cancelable, so the back key and outside taps do not close it; the three buttons are
        // the only dismissals here, which keeps the null reset in step.
        dialog.setCancelable(false);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the global Variable.WIDTH, with the window pinned to the bottom edge and
        // animated with AnimBottom.
        lp.width = Variable.WIDTH;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
    }


    public void show(boolean isFavor, boolean isShowFont, boolean isNightMode) {
        this.isFavor = isFavor;
        this.isShowFont = isShowFont;
        this.isNightMode = isNightMode;
        // True after any button tap, since each one dismisses and nulls the dialog.
        if (dialog == null) {
            initChildView();
            initPop();
        }

        dialog.show();

        // Flags are applied after dialog.show() on the same view object, so the order does not
        // change what appears.
        addCollectionState();
    }

    public void setId(String id) {
        this.id = id;
    }
}
