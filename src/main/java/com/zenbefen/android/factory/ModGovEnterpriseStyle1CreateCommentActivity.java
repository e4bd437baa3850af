/*
 * Posts a new comment or a reply for the content id and module type held by CreateCommentActivity,
 * sending the text, the location variables and, if set, the user token. getModuleData reads the
 * "extra" bundle's sign and looks up this module's config and API map, which createComment later
 * uses to build the "gov_createcomment" URL. While a post is in flight the submit area is not
 * clickable. Success and error responses re-enable it, but a not-logged-in reply re-enables it
 * only after login succeeds. On a valid response it shows a review-pending or success message,
 * with credit text when the server returns it, and closes the screen.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ScoreBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.CommentJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"NewApi", "SetJavaScriptEnabled", "InflateParams", "HandlerLeak"})
public class ModGovEnterpriseStyle1CreateCommentActivity extends CreateCommentActivity {

    protected Bundle bundle;
    protected String sign = null;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so sign, module_data and api_data are still unset during
        // the parent's onCreate.
        getModuleData();
    }

    protected void getModuleData() {
        Intent intent = getIntent();
        bundle = intent.getBundleExtra("extra");
        // A missing bundle gives an empty sign rather than null.
        sign = bundle != null ? bundle.getString("sign") : "";
        module_data = ConfigureUtils.getModuleData(sign);
        // Without module data api_data is null, and it is then what createComment passes to
        // ConfigureUtils.getUrl.
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
    }

    @Override
    protected void createComment() {
        content = mContent.getText().toString();
        // Empty text returns before the submit area is disabled, so nothing is sent and the button
        // stays usable.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Disabling the submit area blocks a second post while this request is pending.
        mSubmitLayout.setClickable(false);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("content", content);
        map.put("id", id);
        map.put("type", modId);
        map.put("baidu_latitude", Variable.LAT);
        map.put("baidu_longitude", Variable.LNG);
        map.put("address", Variable.LOCATION_CITY_NAME);
        // The parent id is sent only when isReply is exactly 1, which makes the post a reply.
        if (isReply == 1) {
            map.put("fid", fid);
        }
        // The access token is added only when the user has one, so anonymous posts omit the key.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            map.put("access_token", Variable.SETTING_USER_TOKEN);
        }

        String url = ConfigureUtils.getUrl(api_data, "gov_createcomment");
        DataRequestUtil.getInstance(getApplicationContext()).post(url,new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                mSubmitLayout.setClickable(true);
                Util.hideSoftInput(mContent);
                if (ValidateHelper.isHogeValidData(mContext, json)) {
                    List<ScoreBean> list = CommentJsonUtil.getScore(json);
                    if (list != null && list.size() > 0) {
                        ScoreBean scoreBean = list.get(0);
                        if (scoreBean == null) {
                            if (mContext != null) {
                                CustomToast.showToast(mContext,getString(R.string.comment_create_fail),101);
                            }
                            EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                            goBack();
                            return;
                        }

                        String completed_task_cur = scoreBean.getCopywriting_credit();
                        String state = scoreBean.getState();
                        String creditSuccess;
                        // State "0" gives the review-pending message and posts no success event.
                        // State "1" and any other value both post the success event and show the
                        // plain success message.
                        if (TextUtils.equals("0", state)) {
                            creditSuccess = getString(com.zenbefen.android.factory.modgoventerprisestyle1.R.string.comment_create_success_examine);
                        } else if (TextUtils.equals("1", state)) {
                            creditSuccess = getString(com.zenbefen.android.factory.modgoventerprisestyle1.R.string.comment_create_success);
                            EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                        } else {
                            creditSuccess = getString(com.zenbefen.android.factory.modgoventerprisestyle1.R.string.comment_create_success);
                            EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                        }

                        // Credit is shown with the center animation only if it is non-empty and
                        // neither "false" nor "0". For example, a value of "5" is appended to the
                        // message, and "0" falls back to a plain toast.
                        if (!Util.isEmpty(completed_task_cur) && !TextUtils.equals("false", completed_task_cur) && !TextUtils.equals("0", completed_task_cur)) {
                            if (mContext != null) {
                                ShareCallBack.showScoreAnimofCenterText(mContext, creditSuccess + completed_task_cur, "", 0,true);
                            }
                        } else {
                            if (mContext != null) {
                                CustomToast.showToast(mContext,creditSuccess,102);
                            }
                        }
                    }
                    // A valid response closes the screen even when the score list is empty or
                    // null.
                    goBack();
                } else if (json.contains("USER_NOT_LOGIN") || json.contains("NOTLOGIN")) {
                    CustomToast.showToast(mContext,getString(R.string.comment_create_need_login),100);
                    // The login screen opens 1000 ms after the "need login" toast, and the submit
                    // area is re-enabled only on a successful login.
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context context) {
                                    mSubmitLayout.setClickable(true);
                                }
                            });
                        }

                    }, 1000);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String exception) {
                mSubmitLayout.setClickable(true);
                ValidateHelper.showFailureError(ModGovEnterpriseStyle1CreateCommentActivity.this, exception);
                // Failed posts send a "failed" comment event under the same sign that success
                // events use.
                EventUtil.getInstance().post(sign, "comment_action_comment", "failed");
            }
        },map);
    }
}
