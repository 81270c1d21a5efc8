package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.R;

/**
 * Obfuscated R holder: EmuiHwCheckBox default style attribute and styleable.
 */
public final class JI0 {
    private JI0() {
    }

    public static final class c {
        /**
         * Default style attribute applied when a check box is inflated without an explicit style.
         */
        public static final int b = R.attr.emuiHwCheckBoxStyle;

        private c() {
        }
    }

    public static final class n {
        /**
         * Styleable array; the index constants below are positions in it and are only valid when
         * reading with it.
         */
        public static final int[] g = R.styleable.EmuiHwCheckBox;

        /**
         * Indexes into g for TypedArray reads; R regenerates them, so refer to the constants and
         * never to their values.
         */
        public static final int h = R.styleable.EmuiHwCheckBox_hwGravityHuge1;

        public static final int i = R.styleable.EmuiHwCheckBox_hwGravityHuge2;

        public static final int j = R.styleable.EmuiHwCheckBox_hwGravityHuge3;

        public static final int k = R.styleable.EmuiHwCheckBox_hwAutoScale;

        public static final int l = R.styleable.EmuiHwCheckBox_hwFontScale;

        public static final int m = R.styleable.EmuiHwCheckBox_hwMaxLinesHuge1;

        public static final int n = R.styleable.EmuiHwCheckBox_hwMaxLinesHuge2;

        public static final int o = R.styleable.EmuiHwCheckBox_hwMaxLinesHuge3;

        private n() {
        }
    }
}
