/*
 * Holds one comment as plain String fields that callers read through getters, and being
 * Serializable a whole bean can be put in a Bundle or Intent. Only id, content and useful have
 * setters, so the other fields are filled only by code that writes fields directly, such as a
 * reflection-based JSON parser.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One comment of a comment list; the JSON keys are the property names.
 */
public class CommentBean implements Serializable {
    private String id;
    private String content;
    private String avatar;
    private String memberId;
    private String nickName;
    private String userName;
    private String ori_content;
    private String ori_username;
    private String pubTime;
    /**
     * Kept as a String like every other field; nothing here parses it to a number.
     */
    private String useful;

    public CommentBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserName() {
        return userName;
    }

    public String getOri_content() {
        return ori_content;
    }

    public String getOri_username() {
        return ori_username;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getUseful() {
        return useful;
    }

    public void setUseful(String useful) {
        this.useful = useful;
    }
}
