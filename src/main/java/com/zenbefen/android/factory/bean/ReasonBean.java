package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A reason a comment can be reported for.
 */
public class ReasonBean implements Serializable {
    public ReasonBean() {
    }
}
