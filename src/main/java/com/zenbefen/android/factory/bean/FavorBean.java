/*
 * Collects what one cloud favourite request sends for a single content: the app, module and
 * content ids, a title and a cover picture. Each field is a plain value with its own getter and
 * setter and no checks, so a field left unset stays null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * What a cloud favourite request sends for one content.
 */
public class FavorBean implements Serializable {
    private String app_uniqueid;
    private String mod_uniqueid;
    private String content_id;
    private String module_id;
    private String title;
    /**
     * ImageData has setters only, so code in this class can fill the cover but cannot read its
     * parts back.
     */
    private ImageData indexpic;

    public FavorBean() {
    }

    public String getApp_uniqueid() {
        return app_uniqueid;
    }

    public void setApp_uniqueid(String app_uniqueid) {
        this.app_uniqueid = app_uniqueid;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }
}
