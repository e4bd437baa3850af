/*
 * One titled column holding a list of ModGovDetailBean entries; setModules stores the list
 * reference itself, so later changes made through getModules show in the bean.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ModGovColumnsBean implements Serializable {
    private String id;
    private String title;
    private ArrayList<ModGovDetailBean> modules;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<ModGovDetailBean> getModules() {
        return modules;
    }

    public void setModules(ArrayList<ModGovDetailBean> modules) {
        this.modules = modules;
    }
}
