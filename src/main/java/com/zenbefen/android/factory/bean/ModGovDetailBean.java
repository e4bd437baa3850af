/*
 * Detail of one gov-account entry: its text fields plus two lists, the SliderDataBean slides and
 * the ModGovModuleBean sub-entries shown under it. Both lists are stored and returned by
 * reference, with no copy and no null check, so a list that was never set comes back null. Because
 * the bean is Serializable, screens can hand it over under the ModGovApi.modGovDetailBean key.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ModGovDetailBean implements Serializable {
    private String id;
    private String sort_id;
    private String name;
    /**
     * Number kept as text; callers that need a number parse it themselves.
     */
    private String current_num;
    private String content;
    private String brief;
    private String css_id;
    /**
     * Subscription flag as a String, compared as text rather than as a boolean.
     */
    private String is_subscribe;
    /**
     * A plain picture URL string here, unlike ModGovDataBean, whose indexpic is a
     * ModGovIndexPicBean.
     */
    private String indexpic;
    private ArrayList<SliderDataBean> sliders;
    private ArrayList<ModGovModuleBean> modules;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrent_num() {
        return current_num;
    }

    public void setCurrent_num(String current_num) {
        this.current_num = current_num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCss_id() {
        return css_id;
    }

    public void setCss_id(String css_id) {
        this.css_id = css_id;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public ArrayList<SliderDataBean> getSliders() {
        return sliders;
    }

    public void setSliders(ArrayList<SliderDataBean> sliders) {
        this.sliders = sliders;
    }

    public ArrayList<ModGovModuleBean> getModules() {
        return modules;
    }

    public void setModules(ArrayList<ModGovModuleBean> modules) {
        this.modules = modules;
    }
}
