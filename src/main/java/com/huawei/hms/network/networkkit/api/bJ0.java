package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.R;

/**
 * Obfuscated R holder: the string resource that carries a part of SafeServiceImpl's root key material.
 */
public final class bJ0 {
    private bJ0() {
    }

    public static final class l {
        /**
         * Only the resource id is held here; the string itself is looked up where it is used.
         */
        public static final int Q = R.string.safe_root_key_component;

        private l() {
        }
    }
}
