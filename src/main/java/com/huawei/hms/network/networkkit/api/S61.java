package com.huawei.hms.network.networkkit.api;

import com.huawei.hicloud.base.utils.StringUtils;

/**
 * Short string helpers (the hicloud StringUtils under short names).
 */
public final class S61 {
    private S61() {
    }

    /**
     * @return true when null or empty
     */
    public static boolean v(String str) {
        // This is the hicloud variant. Q61.r makes the same null-or-empty test through the
        // framework StringUtils.
        return StringUtils.isEmpty(str);
    }
}
