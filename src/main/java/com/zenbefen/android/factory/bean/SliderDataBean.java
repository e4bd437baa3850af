/*
 * One slide of a carousel: a title, a picture (imgUrl, plus an ImageData that can only be set), a
 * link or content target, and advert fields. isAd is the only logic, and it decides advert
 * handling by whether ad_id holds text. The content and advert ids have getters only, so code that
 * writes fields directly fills them.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SliderDataBean implements Serializable {
    private String id;
    private String title;
    /**
     * The outlink is kept separate from content_id and module_id, and nothing here chooses between
     * them.
     */
    private String outlink;
    private String imgUrl;
    private ImageData indexPic;
    private String content_id;
    private String content_fromid;
    private String module_id;
    private String publish_time;
    private String ad_id;
    private String clktracker;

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

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIndexPic(ImageData indexPic) {
        this.indexPic = indexPic;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getClktracker() {
        return clktracker;
    }

    /** A slide is an advert when it carries an advert id. */
    public boolean isAd() {
        // Null and "" both count as not an advert, while " " counts as one, because only the
        // length is checked.
        return ad_id != null && ad_id.length() > 0;
    }
}
