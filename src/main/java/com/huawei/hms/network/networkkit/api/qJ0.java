package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.support.ui.R;

/**
 * Obfuscated R holder: the web page layout of the privacy statement and user protocol screens.
 */
public final class qJ0 {
    private qJ0() {
    }

    public static final class m {
        /**
         * This holds the same id as R.layout.oobe_privacy_activity, so renaming that layout breaks
         * this field at compile time.
         */
        public static final int K0 = R.layout.oobe_privacy_activity;

        private m() {
        }
    }
}
