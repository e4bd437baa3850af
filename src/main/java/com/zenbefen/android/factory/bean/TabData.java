/*
 * One tab, holding only its title as a String that is null until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class TabData implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
