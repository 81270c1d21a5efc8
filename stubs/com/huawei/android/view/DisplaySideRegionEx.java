// Stand-in for EMUI's com.huawei.android.view.DisplaySideRegionEx (ROM API): the side region of a ring screen.
package com.huawei.android.view;

import android.graphics.Rect;

public class DisplaySideRegionEx {
    private final Rect safeInsets;

    public DisplaySideRegionEx(Rect safeInsets) {
        this.safeInsets = safeInsets;
    }

    public Rect getSafeInsets() {
        return safeInsets;
    }
}
