/*
 * One list entry of the gov-account module, made of String fields, two pictures and a nested
 * header. Pictures are ModGovIndexPicBean objects whose address normalUrl builds, and head_data
 * nests a ModGovDetailBean with its own sliders and modules. Counts, times, coordinates and flags
 * stay Strings, so a caller that compares or sums them must parse them and handle null or
 * non-numeric text. pics_num, click_num, praise_num, sub_id, sub_indexpic,
 * latest_content_recommend and latest_content_time can be set but not read back here.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ModGovDataBean implements Serializable {
    private String id;
    private String title;
    private String name;
    /**
     * List picture; ModGovIndexPicBean.normalUrl joins its host, dir, filepath and filename and
     * skips any null part.
     */
    private ModGovIndexPicBean indexpic;
    private String type;
    private String pub_time;
    private String pics_num;
    /**
     * Count kept as text, e.g. "12"; Integer.parseInt throws on null or "", so callers must guard
     * before parsing.
     */
    private String comment_num;
    private String click_num;
    private String praise_num;
    private String sub_name;
    private String sub_id;
    private String css_id;
    /**
     * Second picture with the same layout as indexpic; it has a setter but no getter.
     */
    private ModGovIndexPicBean sub_indexpic;
    private String latest_content_title;
    private String latest_content_recommend;
    /**
     * Ready-made display text, kept apart from latest_content_time, which has only a setter.
     */
    private String latest_content_time_text;
    private String latest_content_time;
    /**
     * Both coordinates are strings; a map caller must parse them and treat null or empty text as
     * no location.
     */
    private String baidu_latitude;
    private String baidu_longitude;
    /**
     * Flag held as text rather than as a boolean, so callers compare the string itself.
     */
    private String is_have_video;
    /**
     * Has a getter but no setter, so only a direct field write fills it.
     */
    private String outlink;
    /**
     * Header data nested as a full ModGovDetailBean, including its sliders and modules lists.
     */
    private ModGovDetailBean head_data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ModGovIndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ModGovIndexPicBean indexpic) {
        this.indexpic = indexpic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPub_time() {
        return pub_time;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    public void setPics_num(String pics_num) {
        this.pics_num = pics_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getCss_id() {
        return css_id;
    }

    public void setCss_id(String css_id) {
        this.css_id = css_id;
    }

    public void setSub_indexpic(ModGovIndexPicBean sub_indexpic) {
        this.sub_indexpic = sub_indexpic;
    }

    public String getLatest_content_title() {
        return latest_content_title;
    }

    public void setLatest_content_title(String latest_content_title) {
        this.latest_content_title = latest_content_title;
    }

    public void setLatest_content_recommend(String latest_content_recommend) {
        this.latest_content_recommend = latest_content_recommend;
    }

    public String getLatest_content_time_text() {
        return latest_content_time_text;
    }

    public void setLatest_content_time_text(String latest_content_time_text) {
        this.latest_content_time_text = latest_content_time_text;
    }

    public void setLatest_content_time(String latest_content_time) {
        this.latest_content_time = latest_content_time;
    }

    public String getBaidu_latitude() {
        return baidu_latitude;
    }

    public void setBaidu_latitude(String baidu_latitude) {
        this.baidu_latitude = baidu_latitude;
    }

    public String getBaidu_longitude() {
        return baidu_longitude;
    }

    public void setBaidu_longitude(String baidu_longitude) {
        this.baidu_longitude = baidu_longitude;
    }

    public String getIs_have_video() {
        return is_have_video;
    }

    public void setIs_have_video(String is_have_video) {
        this.is_have_video = is_have_video;
    }

    public String getOutlink() {
        return outlink;
    }

    public ModGovDetailBean getHead_data() {
        return head_data;
    }

    public void setHead_data(ModGovDetailBean head_data) {
        this.head_data = head_data;
    }
}
