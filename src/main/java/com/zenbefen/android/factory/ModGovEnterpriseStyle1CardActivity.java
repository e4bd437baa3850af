/*
 * Shows a government column's card with its name, description, a QR code image, a blurred cover
 * image, and a button that opens the share screen. onCreate reads the theme colors and a
 * ModGovDetailBean from the bundle, sizes the views, attaches the share listener, and then
 * requests the gov_qrcode API. The response overwrites the name, content, QR code and share
 * fields. setData renders whatever those fields hold, whether the request succeeded, returned
 * invalid data or failed. The cover image URL comes only from the bean, while the share picture
 * comes only from the response.
 */
package com.zenbefen.android.factory;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ModGovDetailBean;
import com.zenbefen.android.factory.constants.ModGovApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgoventerprisestyle1.R;
import com.zenbefen.android.factory.ui.views.blur.FastBlurUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import org.json.JSONObject;

public class ModGovEnterpriseStyle1CardActivity extends BaseSimpleActivity {
    private ImageView mGov_card_qr;
    private ImageView mGov_card_line;
    private Button mGov_card_btn;
    private ImageView mGov_card_bg_img;
    private TextView mGov_card_name;
    private TextView mGov_card_tv;
    private RoundedImageView mGov_card_icon;
    private int button_color;
    private ModGovDetailBean modGovColumnBean;
    private String content;
    /**
     * First filled from the bean, then overwritten by the gov_qrcode response; qrcode and
     * share_indexpic are set only from that response.
     */
    private String name, imgurl, share_indexpic, qrcode;
    private String share_title, share_content, share_content_url;
    /**
     * Side in pixels of the square QR view; set in initViews and reused by setData as the size to
     * load the QR image at.
     */
    private int qrsize;
    private View mContentView;
    private int moduleNavTitleColor;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mContentView = mLayoutInflater.inflate(R.layout.gov_style1_card_activity, null);
        setContentView(mContentView);
        actionBar.setTitle(getResources().getString(R.string.gov_style1_card));
        //取得当前的主题颜色
        button_color = ModuleData.getNavBarBackground(module_data);
        moduleNavTitleColor = ModuleData.getNavBarTitleColor(module_data);
        //如果当前模块是系统默认主题色，则使用所给的默认蓝色
        if (button_color == -1) {
            button_color = ResourceUtils.getColor(R.color.color_5b9cf5);
            // As an ARGB int, -1 is 0xFFFFFFFF, so the button text becomes opaque white on the
            // default blue background.
            moduleNavTitleColor = -1;
        }
        // The bean's values are what the card shows if the request fails, and its id keys the
        // request in getData.
        modGovColumnBean = (ModGovDetailBean) this.bundle.getSerializable(ModGovApi.modGovDetailBean);
        if (modGovColumnBean != null) {
            name = modGovColumnBean.getName();
            content = modGovColumnBean.getContent();
            imgurl = modGovColumnBean.getIndexpic();
        }
        // Order matters: initViews must compute qrsize and resize the views before getData's
        // callbacks reach setData.
        initBaseViews(mContentView);
        initViews();
        setListener();
        getData();
    }

    /**
     * 请求网络数据
     */
    private void getData() {
        // The progress view covers the content until setData calls showContentView, which happens
        // on every outcome of the request.
        showProgressView(false, mContentView);
        String url = ConfigureUtils.getUrl(api_data, "gov_qrcode") + "&id=" + modGovColumnBean.getId();
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                if (ValidateHelper.isValidData(mActivity, jsonStr, false)) {
                    try {
                        JSONObject dataInfo = new JSONObject(jsonStr);
                        name = JsonUtil.parseJsonBykey(dataInfo, "name");
                        if (dataInfo.has("qrcode")) {
                            JSONObject jsonObject = dataInfo.getJSONObject("qrcode");
                            // The URL is host, dir, filepath and filename joined in that order
                            // with no separator added, so each part must carry its own slashes.
                            qrcode = JsonUtil.parseJsonBykey(jsonObject, "host") + JsonUtil.parseJsonBykey(jsonObject, "dir") + JsonUtil.parseJsonBykey(jsonObject, "filepath") + JsonUtil.parseJsonBykey(jsonObject, "filename");
                        }
                        if (dataInfo.has("indexpic")) {
                            JSONObject jsonObject = dataInfo.getJSONObject("indexpic");
                            share_indexpic = JsonUtil.parseJsonBykey(jsonObject, "host") + JsonUtil.parseJsonBykey(jsonObject, "dir") + JsonUtil.parseJsonBykey(jsonObject, "filepath") + JsonUtil.parseJsonBykey(jsonObject, "filename");
                        }
                        // content is always reassigned from the response, whereas share_content
                        // and share_content_url change only when their keys exist.
                        content = JsonUtil.parseJsonBykey(dataInfo, "content");
                        share_title = name;
                        if (dataInfo.has("content")) {
                            share_content = JsonUtil.parseJsonBykey(dataInfo, "content");
                        }
                        if (dataInfo.has("content_url")) {
                            share_content_url = JsonUtil.parseJsonBykey(dataInfo, "content_url");
                        }
                    } catch (Exception e) {
                    }
                }
                // Runs for both valid and invalid responses, so the card always leaves the loading
                // state.
                setData();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                setData();
            }
        });
    }

    /**
     * 给视图添加数据
     */
    private void setData() {
        Util.setText(mGov_card_name, name);
        Util.setText(mGov_card_tv, content);

        // Without a QR URL, a bundled placeholder drawable is shown instead.
        if (!TextUtils.isEmpty(qrcode)) {
            ImageLoaderUtil.loadingImg(mContext, qrcode, mGov_card_qr, qrsize, qrsize);
        } else {
            ThemeUtil.setImageResource(mContext, mGov_card_qr, R.drawable.gov_default_qr);
        }
        // The round icon is sized in initViews but hidden here, so it does not appear on the card.
        Util.setVisibility(mGov_card_icon, View.GONE);
        ImageLoaderUtil.loadingImg(mContext, imgurl, new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                // The loaded resource is cast to a Bitmap and blurred with parameter 5 on a pooled
                // thread, then posted back because views may only be changed on the UI thread.
                final Bitmap bitmap = (Bitmap) resource;
                ThreadPoolUtil.executeCachedThread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap blurBitmap = FastBlurUtil.toBlur(bitmap, 5);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mGov_card_bg_img.setImageBitmap(blurBitmap);
                            }
                        });
                    }
                });

            }

            @Override
            public void onLoadFailed() {

            }
        });
        showContentView(false, mContentView);
    }

    /**
     * 给视图添加事件
     */
    private void setListener() {
        mGov_card_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Builds the share text: title and content together give "title:content", only one
                // of them gives that one alone, and neither gives an empty string.
                String share_str = "";
                if (!TextUtils.isEmpty(share_title)) {
                    share_str = share_title;
                }
                if (!TextUtils.isEmpty(share_content) && !TextUtils.isEmpty(share_str)) {
                    share_str += ":" + share_content;
                } else if (!TextUtils.isEmpty(share_content)) {
                    share_str = share_content;
                }

                Bundle bundle = new Bundle();
                bundle.putString("content", ShareUtils.getShareContent(share_str));
                // An empty or null content URL falls back to Variable.SHARE_URL_DEFAULT.
                bundle.putString("content_url", TextUtils.isEmpty(share_content_url) ? Variable.SHARE_URL_DEFAULT : share_content_url);
                bundle.putString("title", share_title);
                // The share picture URL is requested at 640 by 480, each passed through Util.toDip
                // first.
                bundle.putString("pic_url", Util.getImageUrlByWidthHeight(share_indexpic, Util.toDip(640), Util.toDip(480)));
                Go2Util.goShareActivity(mContext, sign, bundle, null);
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        mGov_card_bg_img = (ImageView) findViewById(R.id.gov_card_bg_img);
        mGov_card_qr = (ImageView) findViewById(R.id.gov_card_qr);
        mGov_card_icon = (RoundedImageView) findViewById(R.id.gov_card_icon);
        mGov_card_tv = (TextView) findViewById(R.id.gov_card_tv);
        mGov_card_name = (TextView) findViewById(R.id.gov_card_name);
        mGov_card_line = (ImageView) findViewById(R.id.gov_card_line);
        mGov_card_btn = (Button) findViewById(R.id.gov_card_btn);
        ThemeUtil.setSolideBg(mGov_card_btn, button_color, Util.toDip(5));
        //设置按钮的字体颜色
        mGov_card_btn.setTextColor(moduleNavTitleColor);
        //重新设置布局参数
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGov_card_bg_img.getLayoutParams();
        layoutParams.width = Variable.WIDTH - Util.dip2px(24);
        layoutParams.height = (int) (layoutParams.width * 0.752);
        mGov_card_bg_img.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) mGov_card_qr.getLayoutParams();
        // The QR view is a square of 40% of Variable.WIDTH and the icon a quarter of that; for
        // example, 1080 gives a 432px QR and a 108px icon.
        qrsize = (int) (Variable.WIDTH * 0.4);
        llp.width = qrsize;
        llp.height = qrsize;
        mGov_card_icon.getLayoutParams().width = (int) (qrsize * 0.25);
        mGov_card_icon.getLayoutParams().height = (int) (qrsize * 0.25);
    }


}
