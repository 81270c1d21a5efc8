// Stand-in for EMUI's com.huawei.android.view.WindowManagerEx (ROM API). The screen here has no side region:
// getDisplaySideRegion answers null, and the display side mode is only kept.
package com.huawei.android.view;

import android.view.WindowInsets;
import android.view.WindowManager;

public class WindowManagerEx {
    public static class LayoutParamsEx {
        private final WindowManager.LayoutParams params;

        private int displaySideMode;

        public LayoutParamsEx(WindowManager.LayoutParams params) {
            this.params = params;
        }

        public void setDisplaySideMode(int mode) {
            displaySideMode = mode;
        }

        public static DisplaySideRegionEx getDisplaySideRegion(WindowInsets insets) {
            return null;
        }
    }
}
