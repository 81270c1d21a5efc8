package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.R;

/**
 * Obfuscated R holder: styleables of PercentImageView and of the widget RoundCornerImageView.
 */
public final class HJ0 {
    private HJ0() {
    }

    public static final class n {
        /**
         * W6 indexes V6 and u7 indexes t7; each index must come from the same styleable as its
         * array.
         */
        public static final int[] V6 = R.styleable.PercentImageView;

        public static final int W6 = R.styleable.PercentImageView_ratio;

        public static final int[] t7 = R.styleable.RoundCornerImageView;

        public static final int u7 = R.styleable.RoundCornerImageView_corner_radius;

        private n() {
        }
    }
}
