/*
 * Holds one process-wide dialog style integer, shared through the single instance, which stays 0
 * until setStyle is called.
 */
package com.huawei.skytone.framework.ui;

public class DialogConfig {
    private final static DialogConfig INSTANCE = new DialogConfig();

    private int style;

    public static DialogConfig getInstance() {
        return INSTANCE;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
