package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.R;

/**
 * Obfuscated R holder: EmuiBottomSheet styleable and its default mask drawable.
 */
public final class xJ0 {
    private xJ0() {
    }

    public static final class g {
        /**
         * Default drawable of the bottom sheet's mask.
         */
        public static final int R0 = R.drawable.bottom_sheet_mask_background;

        private g() {
        }
    }

    public static final class n {
        /**
         * Attribute array for obtainStyledAttributes; g5 to n5 are indices into the TypedArray it
         * returns.
         */
        public static final int[] e5 = R.styleable.EmuiBottomSheet;

        public static final int g5 = R.styleable.EmuiBottomSheet_bottomSheetIgnoreColumn;

        public static final int h5 = R.styleable.EmuiBottomSheet_bottomSheetApplyMaskOnFinish;

        public static final int i5 = R.styleable.EmuiBottomSheet_bottomSheetContentView;

        public static final int j5 = R.styleable.EmuiBottomSheet_bottomSheetMaskColor;

        public static final int k5 = R.styleable.EmuiBottomSheet_bottomSheetMaskView;

        public static final int m5 = R.styleable.EmuiBottomSheet_bottomSheetMaskDrawable;

        public static final int n5 = R.styleable.EmuiBottomSheet_bottomSheetColumnEnabled;

        private n() {
        }
    }
}
