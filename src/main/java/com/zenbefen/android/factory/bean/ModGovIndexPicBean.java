package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ModGovIndexPicBean implements Serializable {
    private String host;
    private String dir;
    private String filepath;
    private String filename;
    private String imgwidth;
    private String imgheight;

    public void setHost(String host) {
        this.host = host;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getImgwidth() {
        return imgwidth;
    }

    public void setImgwidth(String imgwidth) {
        this.imgwidth = imgwidth;
    }

    public String getImgheight() {
        return imgheight;
    }

    public void setImgheight(String imgheight) {
        this.imgheight = imgheight;
    }

    /**
     * The picture address: host, dir, filepath and filename joined as they are, the same way
     * ModGovJsonUtil joins the parts of the other pictures. Missing parts count as empty.
     */
    public String normalUrl() {
        StringBuilder url = new StringBuilder();
        for (String part : new String[]{host, dir, filepath, filename}) {
            if (part != null) {
                url.append(part);
            }
        }
        return url.toString();
    }
}
