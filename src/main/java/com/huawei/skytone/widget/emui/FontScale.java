package com.huawei.skytone.widget.emui;

/**
 * The font scales of the system settings, in the order the widgets' scale attribute indexes them.
 */
public enum FontScale {
    /**
     * A widget's scale attribute indexes these constants by declaration order: index 0 is SMALL
     * (0.9) and index 2 is LARGE (1.15). Inserting or reordering constants shifts every index.
     */
    SMALL(0.9f),
    NORMAL(1.0f),
    LARGE(1.15f),
    HUGE(1.3f),
    HUGE1(1.45f),
    HUGE2(1.75f),
    HUGE3(2.0f);

    private final float scale;

    FontScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }
}
