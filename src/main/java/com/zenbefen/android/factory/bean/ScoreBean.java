package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Result of creating a comment: its state ("0" awaiting review, "1" published) and the credit it earned.
 */
public class ScoreBean implements Serializable {
    private String state;
    private String copywriting_credit;

    public ScoreBean() {
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }
}
