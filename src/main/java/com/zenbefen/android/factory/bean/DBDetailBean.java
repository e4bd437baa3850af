package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * FinalDb row of the detail cache: the response JSON (data) kept under its request URL (url).
 */
public class DBDetailBean implements Serializable {
    private int id;
    private String url;
    private String data;

    public DBDetailBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
