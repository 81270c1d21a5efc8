/*
 * Wraps HwSearchView under its own class name; each constructor forwards its arguments to the
 * matching superclass constructor.
 */
package com.huawei.skytone.widget.emui;

import android.content.Context;
import android.util.AttributeSet;

import huawei.widget.HwSearchView;

/**
 * hw顶部搜索View
 */
public class EmuiSearchView extends HwSearchView {
    public EmuiSearchView(Context context) {
        super(context);
    }

    public EmuiSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmuiSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
