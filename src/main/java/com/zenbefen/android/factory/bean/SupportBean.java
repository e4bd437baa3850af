package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * FinalDb row of one like: the liked item (support_id) of a module (sign) by a user (user_id).
 */
public class SupportBean implements Serializable {
    private int id;
    private String sign;
    private String support_id;
    private String user_id;

    public SupportBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSupport_id(String support_id) {
        this.support_id = support_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
