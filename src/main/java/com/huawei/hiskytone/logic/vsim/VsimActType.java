/*
 * Defines a fixed set of shared type constants, each pairing an integer code with a display name,
 * and maps a raw code back to its shared instance.
 */
package com.huawei.hiskytone.logic.vsim;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

public class VsimActType extends NameValueSimplePair {

    public static final VsimActType UNKNOWN = new VsimActType(0, "未知");

    public static final VsimActType MASTER = new VsimActType(1, "主卡在位");

    public static final VsimActType SLAVE_PRELOAD = new VsimActType(2, "子卡管理状态");

    public static final VsimActType SLAVE_NORMAL = new VsimActType(3, "子卡业务状态");

    public static final VsimActType SLAVE_LIMIT = new VsimActType(4, "子卡限速状态");

    public VsimActType(int code, String name) {
        super(code, name);
    }

    /**
     * Codes 0 to 4 map to the matching constant. Any other code, such as 7 or -1, falls back to
     * UNKNOWN, so the result is never null.
     */
    public static VsimActType getStatusType(int code) {
        switch (code) {
            case 0:
                return UNKNOWN;
            case 1:
                return MASTER;
            case 2:
                return SLAVE_PRELOAD;
            case 3:
                return SLAVE_NORMAL;
            case 4:
                return SLAVE_LIMIT;
            default:
                return UNKNOWN;
        }
    }
}
