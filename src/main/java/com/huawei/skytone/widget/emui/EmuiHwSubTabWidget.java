/*
 * Wraps HwSubTabWidget under its own class name; each constructor only forwards its arguments to
 * the matching superclass constructor.
 */
package com.huawei.skytone.widget.emui;

import android.content.Context;
import android.util.AttributeSet;

import huawei.widget.HwSubTabWidget;

/**
 * 界面头部的切换栏
 */
public class EmuiHwSubTabWidget extends HwSubTabWidget {
    public EmuiHwSubTabWidget(Context context) {
        super(context);
    }

    public EmuiHwSubTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmuiHwSubTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
