/*
 * Wraps HwBottomNavigationView under its own class name; each constructor passes its arguments
 * straight to the matching superclass constructor and adds nothing.
 */
package com.huawei.skytone.widget.emui;

import android.content.Context;
import android.util.AttributeSet;

import huawei.widget.HwBottomNavigationView;

/**
 * hw底部导航栏
 */
public class EmuiBottomNavigationView extends HwBottomNavigationView {
    /**
     * Code-only constructor, with no XML attributes.
     */
    public EmuiBottomNavigationView(Context context) {
        super(context);
    }

    public EmuiBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmuiBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
