/*
 * Wraps ListView under its own class name, and each constructor only forwards to the matching
 * superclass constructor.
 */
package com.huawei.skytone.widget.emui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * list view
 */
public class EmuiListView extends ListView {
    public EmuiListView(Context context) {
        super(context);
    }

    public EmuiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmuiListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
