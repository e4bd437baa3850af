/*
 * Lays out and binds one comment row: the author's name, the time, the text, an optional quoted
 * original comment and a like button. `init` loads the module config and its api map for the sign,
 * and `setModuleData` reads the switches for likes, like login and replies. `initView` binds the
 * row's views into a holder, then `setData` fills them and `setListener` wires the like and reply
 * clicks. A like updates the icon and count at once, stores a local like record, notifies the item
 * listener and sends the praise request without waiting for a reply. Subclasses add their own
 * layout and sizes on top of this flow.
 */
package com.zenbefen.android.factory.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ModGovUtil;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * Base row view; subclasses inflate their own layout into this frame and override `setSize`,
 * `initView` and `setData`.
 */
public class GovCommentBaseView extends FrameLayout implements GovCommentBaseViewI {
    protected Context mContext;
    /**
     * Avatar edge in pixels; it stays 0 here and is set by a subclass's `setSize`.
     */
    protected int headSize;
    protected String sign;

    /**
     * Config for this module's sign; null when `ConfigureUtils` has nothing for the sign.
     */
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected Bundle bundle;
    /**
     * The three switches below are filled only by `setModuleData`, so they read false until it
     * runs.
     */
    protected boolean zanNeedLogin;
    protected boolean showZan;
    /**
     * Never assigned in the code shown; `onCommentItemClick` reads it to pick night colours for
     * the dialog.
     */
    protected boolean isNight;
    protected boolean isCloseReply = false;

    /**
     * Like-icon drawables for the normal and already-liked states, shared with subclasses.
     */
    protected int zan_common = R.drawable.comment_base_like;
    protected int zan_pressed = R.drawable.comment_base_like_active;

    public GovCommentBaseView(Context context) {
        super(context);
    }

    @Override
    public void init(Context mContext, String sign, FinalDb fdb) {
        this.mContext = mContext;
        this.sign = sign;
        this.fdb = fdb;
        this.module_data = ConfigureUtils.getModuleData(sign);
        // `api_data` stays null when there is no module config; `goZanAction` later passes it to
        // `getUrl` for the praise address.
        this.api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
    }

    @Override
    public void setSize() {
    }

    @Override
    public void setItemIcons() {
    }

    @Override
    public void initView(GovCommentViewHolder holder, View contentView) {
        // Subclasses call this through `super` first, then bind their extra views into the same
        // holder.
        assignViews(holder, contentView);
    }

    private void assignViews(GovCommentViewHolder holder, View convertView) {
        holder.commentItemName = (TextView) convertView.findViewById(R.id.comment_item_name);
        holder.commentItemTime = (TextView) convertView.findViewById(R.id.comment_item_time);
        holder.commentContentLayout = (RelativeLayout) convertView.findViewById(R.id.comment_content_layout);
        holder.commentItemContent = (TextView) convertView.findViewById(R.id.comment_item_content);

        holder.commentBottomLayout = (LinearLayout) convertView.findViewById(R.id.comment_bottom_layout);
        holder.commentZanLl = (LinearLayout) convertView.findViewById(R.id.comment_zan_ll);
        holder.commentZanImg = (ImageView) convertView.findViewById(R.id.comment_zan_img);
        holder.commentItemLayout = (LinearLayout) convertView.findViewById(R.id.comment_item_layout);
        holder.commentZanNum = (TextView) convertView.findViewById(R.id.comment_zan_num);

        holder.commentCommentImg = (ImageView) convertView.findViewById(R.id.comment_comment_img);
        holder.commentCommentNum = (TextView) convertView.findViewById(R.id.comment_comment_num);

        holder.commentItemPreArrow = (ImageView) convertView.findViewById(R.id.comment_item_pre_arrow);
        holder.commentItemPreLl = (LinearLayout) convertView.findViewById(R.id.comment_item_pre_ll);
        holder.commentItemPreName = (TextView) convertView.findViewById(R.id.comment_item_pre_name);
        holder.commentItemPreTime = (TextView) convertView.findViewById(R.id.comment_item_pre_time);
        holder.commentItemPreContent = (TextView) convertView.findViewById(R.id.comment_item_pre_content);

        // The item layout starts hidden on every newly bound row.
        Util.setVisibility(holder.commentItemLayout, View.GONE);
    }

    @Override
    public void setData(GovCommentViewHolder holder, CommentBean mCommentBean, int size, int position) {
        // 名字
        if (!Util.isEmpty(mCommentBean.getNickName())) {
            Util.setText(holder.commentItemName, mCommentBean.getNickName());
        } else {
            Util.setText(holder.commentItemName, mCommentBean.getUserName());
        }
        // 时间
        String timeStr = "";
        if (!Util.isEmpty(mCommentBean.getPubTime())) {
            // `pubTime` holds seconds, and appending "000" turns it into milliseconds, e.g.
            // "1500000000" becomes 1500000000000. It must be digits only, or `parseLong` throws.
            timeStr = DataConvertUtil.getRefrshTime(Long.parseLong(mCommentBean.getPubTime() + "000"), "yyyy-MM-dd HH:mm");
        }
        // An empty time is still written, so a reused row never keeps an older time.
        Util.setText(holder.commentItemTime, timeStr);

        // 内容
        String content = "";
        if (!Util.isEmpty(mCommentBean.getContent())) {
            content = mCommentBean.getContent();
        }
        Util.setText(holder.commentItemContent, content);

        // The quoted original block and its arrow show only when `ori_content` is non-empty.
        // Inside it, the original author's name is hidden when `ori_username` is empty.
        if (!Util.isEmpty(mCommentBean.getOri_content())) {
            Util.setText(holder.commentItemPreContent, mCommentBean.getOri_content());
            if (!TextUtils.isEmpty(mCommentBean.getOri_username())) {
                Util.setText(holder.commentItemPreName, mCommentBean.getOri_username());
                Util.setVisibility(holder.commentItemPreName, View.VISIBLE);
            } else {
                Util.setVisibility(holder.commentItemPreName, View.GONE);
            }
            Util.setVisibility(holder.commentItemPreLl, View.VISIBLE);
            Util.setVisibility(holder.commentItemPreArrow, View.VISIBLE);
        } else {
            Util.setVisibility(holder.commentItemPreLl, View.GONE);
            Util.setVisibility(holder.commentItemPreArrow, View.GONE);
        }
    }

    @Override
    public void setModuleData(Map<String, String> moduleMap) {
        // Read from the global config map rather than `moduleMap`. Likes and like-login default to
        // on ("1"), and the reply switch defaults to off ("0").
        showZan = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/comment_should_vote", "1"));
        zanNeedLogin = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/zanNeedLogin", "1"));
        isCloseReply = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/comment_should_restore", "0"));
    }

    /**
     * Bundle handed on to the comment screen; without it `createComment` does nothing.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    private ArrayList<ReasonBean> report_list;

    public void setReportList(ArrayList<ReasonBean> list) {
        this.report_list = list;
    }

    @Override
    public void setListener(GovCommentViewHolder holder, CommentBean mCommentBean) {
        // Rows whose layout has no like area get no like handler.
        if (holder.commentZanLl != null) {
            holder.commentZanLl.setOnClickListener(new OnClickEffectiveListener() {

                @Override
                public void onClickEffective(View v) {
                    // Login is asked for only when there is no user token and likes need login.
                    // The like then runs from the login success callback, so a failed or cancelled
                    // login records nothing.
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && zanNeedLogin) {
                        LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                                goZanAction(holder.commentZanImg, mCommentBean);
                            }
                        });
                    } else {
                        goZanAction(holder.commentZanImg, mCommentBean);
                    }
                }
            });
        }

        // The whole row opens the reply screen, but only when `isCloseReply` is true; otherwise a
        // tap does nothing.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentBean == null) {
                    return;
                }
                if (isCloseReply) {
                    createComment(mCommentBean.getId(), mCommentBean.getMemberId());
                }
            }
        });
    }

    /**
     * Shows a reply dialog that is 90% of the screen width, e.g. 972 px when `Variable.WIDTH` is
     * 1080. Tapping the reply entry opens the comment screen and then dismisses the dialog.
     */
    protected void onCommentItemClick(CommentBean mCommentBean) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.comment_item_dialog, null);
        LinearLayout mCommentItemLayout = (LinearLayout) v.findViewById(R.id.comment_item_layout);
        LinearLayout replay_layout = (LinearLayout) v.findViewById(R.id.replay_layout);
        LinearLayout report_layout = (LinearLayout) v.findViewById(R.id.report_layout);
        TextView report_text = (TextView) v.findViewById(R.id.report_text);
        TextView replay_text = (TextView) v.findViewById(R.id.replay_text);

        final Dialog dialog = MMAlert.showAlert(mContext, v, true, (int) (Variable.WIDTH * 0.9), 0);

        if (isNight) {
            mCommentItemLayout.setBackgroundResource(R.color.night_bg_color);
            replay_text.setTextColor(getResources().getColor(R.color.night_text_color));
            report_text.setTextColor(getResources().getColor(R.color.night_text_color));
        }
        replay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createComment(mCommentBean.getId(), mCommentBean.getMemberId());
                dialog.dismiss();
            }
        });
    }

    /**
     * Writes the reply flags into the shared bundle itself, so later uses of the same bundle also
     * see `is_reply` = 1 and this id.
     */
    public void createComment(String id, String fid) {
        if (bundle != null) {
            bundle.putInt("is_reply", 1);
            bundle.putString("fid", id);
            ModGovUtil.goToComment(mContext, sign, true, bundle);
        }
    }

    /**
     * Likes optimistically: the icon, animation, local record and count change before the request
     * is sent, and the request result is not checked.
     */
    protected void goZanAction(ImageView zan_img, CommentBean mCommentBean) {
        if (mCommentBean != null && zan_img != null) {
            // 设置点赞动画与颜色
            ThemeUtil.setImageResource(mContext, zan_img, zan_pressed);
            zan_img.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_click_scale));
            // 保存点赞数据
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                SupportUtil.saveUnLoginSupportDate(fdb, sign, mCommentBean.getId());
            } else {
                SupportUtil.saveSupportDate(fdb, sign, mCommentBean.getId(), Variable.SETTING_USER_ID);
            }
            // 设置点赞数量
            if (!Util.isEmpty(mCommentBean.getUseful())) {
                try {
                    // Adds one to the stored count, e.g. "5" becomes "6"; a non-numeric count is
                    // left unchanged.
                    int useful = Integer.parseInt(mCommentBean.getUseful()) + 1;
                    mCommentBean.setUseful(useful + "");
                } catch (Exception e) {
                }
            } else {
                // A missing count means this is the first like, so it becomes "1".
                mCommentBean.setUseful("1");
            }
            // The listener runs after the bean's count has changed, so a refresh triggered from it
            // shows the new number.
            if (listener != null) {
                listener.onPraiseAction();
            }
            // The praise address is the configured "gov_praise" api with the comment id and op=add
            // appended.
            String url = ConfigureUtils.getUrl(api_data, "gov_praise") + "&id=" + mCommentBean.getId() + "&op=add";
            DataRequestUtil.getInstance(mContext).request(url, null, null);
        }
    }

    /**
     * Callbacks for row actions; `goZanAction` is where `onPraiseAction` is called.
     */
    public interface ICommentItemClickListener {
        void onReplyAction();

        void onReportAction();

        void onPraiseAction();
    }

    private ICommentItemClickListener listener;

    public void setCommentItemListner(ICommentItemClickListener listener) {
        this.listener = listener;
    }

    private String[] items = null;
}
