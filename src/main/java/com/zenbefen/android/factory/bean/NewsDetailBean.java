/*
 * One news article as a Serializable value: id, title, brief, the body as content or content_url,
 * column and module ids, comment settings, cover picture, advert info and share data. Each field
 * has its own getter and setter, none of them checks or converts a value, and unset fields stay
 * null. The cover is held twice, as a URL string in indexpic and as an ImageData in indexpicBean,
 * and this class does not keep the two in step.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * One article as DetailJsonUtil reads it from a detail response.
 */
public class NewsDetailBean implements Serializable {
    private String id;
    private String title;
    private String brief;
    private String content;
    private String content_url;
    private String column_id;
    private String column_name;
    /**
     * Comment count as text, e.g. "0"; parsing is left to callers.
     */
    private String comm_num;
    /**
     * Whether commenting is allowed, kept as the raw String value.
     */
    private String isComment;
    private String module_id;
    private String indexpic;
    private ImageData indexpicBean;
    /**
     * Advert info held as an unparsed String.
     */
    private String adinfo;
    /**
     * Share values by key; the map is stored by reference, so edits made through getShareMap reach
     * this bean, and it stays null until set.
     */
    private Map<String, String> shareMap;

    public NewsDetailBean() {
    }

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getComm_num() {
        return comm_num;
    }

    public void setComm_num(String comm_num) {
        this.comm_num = comm_num;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public ImageData getIndexpicBean() {
        return indexpicBean;
    }

    public void setIndexpicBean(ImageData indexpicBean) {
        this.indexpicBean = indexpicBean;
    }

    public String getAdinfo() {
        return adinfo;
    }

    public void setAdinfo(String adinfo) {
        this.adinfo = adinfo;
    }

    public Map<String, String> getShareMap() {
        return shareMap;
    }

    public void setShareMap(Map<String, String> shareMap) {
        this.shareMap = shareMap;
    }
}
