/*
 * Integer codes shared by the dual-card alert code: platform capability values that
 * PlatCapabilityHelper returns and DualCardManageInfo encodes, counts of inserted physical SIM
 * cards set by refreshSimStatus, and the per-MCC popped flag.
 */
package com.huawei.android.vsim.dualcardmgr;

/**
 * 双卡弹框相关常量
 */
public interface AlertConstants {
    // 当前平台双卡能力
    interface PlatformCapability {
        // 不支持3G
        int DUAL_CARD_SINGLE_3G = 5;
        // 支持3G，不支持4G
        int DUAL_CARD_DOUBLE_3G = 4;
        /**
         * Returned by resolvePlatCapability when the raw platform capability is 5 and
         * isMianiAndSupportDualIms() is false.
         */
        int DUAL_CARD_SINGLE_4G = 8;
        // 支持3G，支持4G
        int DUAL_CARD_DOUBLE_4G = 6;
        // 真双卡真双待，不支持3G
        int REAL_TRIPPLE_CARD_SINGLE_3G = 2;
        // 真双卡真双待，支持3G
        int REAL_TRIPPLE_CARD_DOUBLE_3G = 1;
        // 真双卡真双待，支持3G, 支持4G
        int REAL_TRIPPLE_CARD_DOUBLE_4G = 7;
        // 虚拟多卡
        int VIRTUAL_TRIPPLE_CARD = 3;
        // 不支持双卡
        int NOT_SUPPORT = -1;
    }

    // 硬卡插卡状态
    interface SimStatus {
        // 插入0张SIM卡
        int NO_SIM_CARD = 0;
        // 插入1张SIM卡
        int SINGLE_SIM_CARD = 1;
        // 插入2张SIM卡
        int DOUBLE_SIM_CARD = 2;
    }

    /**
     * Values stored in DualCardManageInfo.popped; isPopped treats only POPPED as shown, and an MCC
     * change resets the flag to NOT_POPPED.
     */
    interface CurrentMccAlertPopped {
        int NOT_POPPED = 0;
        int POPPED = 1;
    }
}
