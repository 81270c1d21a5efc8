package com.huawei.hwtextview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int hwAutoSizeMinTextSize = 0x7f0400e1;
        public static final int hwAutoSizeStepGranularity = 0x7f0400e2;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int HwTextView_hwAutoSizeMinTextSize = 0;
        public static final int HwTextView_hwAutoSizeStepGranularity = 1;
        public static final int[] HwTextView = new int[]{0x7f0400e1, 0x7f0400e2};

        private styleable() {
        }
    }
}
