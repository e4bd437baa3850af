/*
 * One module link under a gov-account entry: a name, an icon and an outlink, plus id and
 * subscribe_id, which can be set but not read back here.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ModGovModuleBean implements Serializable {
    private String id;
    private String name;
    private String subscribe_id;
    /**
     * The link text is returned exactly as stored; no URL check or encoding happens here.
     */
    private String outlink;
    private String icon;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubscribe_id(String subscribe_id) {
        this.subscribe_id = subscribe_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
