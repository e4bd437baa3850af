/*
 * Builds a share panel as a dialog pinned to the bottom of the screen. Each platform button has
 * its own IShare and, when tapped, closes the panel and passes the activity, sign and bundle to
 * ShareUtils. The collect and font buttons post an action through EventUtil instead. The
 * constructor does all the wiring, so show() only displays the finished dialog; the bundle is read
 * once here and again at every tap.
 */
package com.zenbefen.android.factory.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modnewsdetailstyle5.R;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.utils.share.QQ;
import com.zenbefen.android.factory.utils.share.QQZone;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.factory.utils.share.WeiXin;
import com.zenbefen.android.factory.utils.share.WeiXinMoments;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

/**
 * Bottom dialog of the share panel. Each platform shares the bundle through ShareUtils. When the
 * bundle carries share_collect_state ("1" collected) and no show_other_menu, collect and font are
 * offered too: they are posted through EventUtil under the sign, with the bundle's id as the
 * argument, as FavorAndFontPopWindow does. Every choice closes the panel.
 */
public class SharePopWindow {
    private final Activity mActivity;
    private final String sign;
    private final Bundle bundle;
    private final Dialog dialog;

    /**
     * bundle must not be null, since the collect state is read from it while the panel is built.
     */
    public SharePopWindow(Activity activity, String sign, Bundle bundle) {
        this.mActivity = activity;
        this.sign = sign;
        this.bundle = bundle;
        dialog = new Dialog(activity, R.style.MyDialogStyle);
        View childView = LayoutInflater.from(activity).inflate(R.layout.share_panel, null);
        share(childView, R.id.share_weixin, new WeiXin(activity, false));
        share(childView, R.id.share_moments, new WeiXinMoments(activity, false));
        share(childView, R.id.share_qq, new QQ(activity));
        share(childView, R.id.share_qzone, new QQZone(activity));
        share(childView, R.id.share_weibo, new SinaWeibo(activity));

        String collectState = bundle.getString("share_collect_state");
        // Example: share_collect_state "0" with no show_other_menu key shows the extra row; a
        // missing state, or any show_other_menu entry, hides it.
        boolean others = collectState != null && !bundle.containsKey("show_other_menu");
        childView.findViewById(R.id.share_others).setVisibility(others ? View.VISIBLE : View.GONE);
        ((TextView) childView.findViewById(R.id.share_collect)).setText("1".equals(collectState)
                ? R.string.share_function_cancel_collection : R.string.share_function_collect);
        // The same action name is posted whether the label reads collect or cancel collection.
        post(childView, R.id.share_collect, "share_action_collect");
        post(childView, R.id.share_font, "share_action_change_font");
        childView.findViewById(R.id.share_cancel).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(childView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The panel spans Variable.WIDTH, so that value has to be set before the panel is built.
        lp.width = Variable.WIDTH;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
    }

    public void show() {
        dialog.show();
    }

    private void share(View childView, int id, final IShare share) {
        childView.findViewById(id).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dialog.dismiss();
                // The last two arguments, null and false, are the same for every platform.
                ShareUtils.startShare(mActivity, sign, share, bundle, null, false);
            }
        });
    }

    private void post(View childView, int id, final String action) {
        childView.findViewById(id).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Posts the bundle's "id" value (null if absent) under the module sign, then
                // closes the panel.
                EventUtil.getInstance().post(sign, action, bundle.getString("id"));
                dialog.dismiss();
            }
        });
    }
}
