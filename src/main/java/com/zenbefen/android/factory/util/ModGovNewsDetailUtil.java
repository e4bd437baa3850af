/*
 * Adapts NewsDetailUtil to government content. It fetches a comment count from the
 * "gov_commentcount" endpoint and sends comment screens through ModGovUtil. Before opening the
 * share screen, it adds video, collect and full-video flags to the share bundle.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.util.HGLNet;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModGovNewsDetailUtil extends NewsDetailUtil {


    public ModGovNewsDetailUtil(Context context, WebView webView, Handler handler, boolean isToMain) {
        super(context, webView, handler, isToMain);
    }

    /**
     * 政务获取评论数
     */
    public void getGovCommentCount(Map<String, String> spMap, String content_id, final ICommentCountListener listener) {
        // Returns without sending a request or calling the listener when the id is empty or the
        // config map is null.
        if (Util.isEmpty(content_id) || spMap == null)
            return;

        String url = ConfigureUtils.getUrl(spMap, "gov_commentcount") + "&id=" + content_id;
        // The request is asynchronous; the listener receives "total" only on a parseable success
        // and is not called on an error, an empty body or a missing "total".
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int total = jsonObject.getInt("total");
                        if (listener != null) {
                            listener.onNext(total);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
            }
        });
    }

    @Override
    public void goCommentActivity(String sign, NewsDetailBean bean, String content_id, boolean isFromMessageActivity) {
        // A null bean opens nothing and shows no toast.
        if (null != bean) {
            // An isComment of exactly "0" blocks commenting with a toast; any other value,
            // including an empty one, opens the comment screen.
            if (!TextUtils.isEmpty(bean.getIsComment()) && "0".equals(bean.getIsComment())) {
                showToast(mContext, mContext.getResources().getString(R.string.news_detail_uncomment), Toast.LENGTH_SHORT);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("content_id", content_id);
            ModGovUtil.goToComment(mContext, sign, isFromMessageActivity, bundle);
        }
    }

    @Override
    public void shareActivity(String sign, NewsDetailBean bean, String id, String outlink, String from_full_video, boolean isCollect, boolean isVideo) {
        Bundle bundle = getShareBundle(bean, id, outlink, isVideo);
        // A null bundle from getShareBundle means no share screen opens. Example: isCollect true
        // with isVideo false adds only share_collect_state "1", plus from_full_video when it is
        // given.
        if (null != bundle) {
            if (isVideo)
                bundle.putString("show_other_menu", "");
            bundle.putString("share_collect_state", isCollect ? "1" : "0");
            if (!TextUtils.isEmpty(from_full_video))
                bundle.putString("from_full_video", from_full_video);
            // bean.getShareMap() is read here, so bean must not be null once a bundle exists.
            Go2Util.goShareActivity(mContext, sign, bundle, bean.getShareMap());
        }
    }

}
