// Stand-in for EMUI's com.huawei.android.view.LayoutParamsEx (ROM API): EMUI window flags kept beside the
// wrapped WindowManager.LayoutParams; nothing in this framework reads them.
package com.huawei.android.view;

import android.view.WindowManager;

public class LayoutParamsEx {
    private final WindowManager.LayoutParams params;

    private int hwFlags;

    public LayoutParamsEx(WindowManager.LayoutParams params) {
        this.params = params;
    }

    public void addHwFlags(int flags) {
        hwFlags |= flags;
    }

    public void clearHwFlags(int flags) {
        hwFlags &= ~flags;
    }
}
