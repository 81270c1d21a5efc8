/*
 * Groups upgrade constants: the service and UI package names, report-log codes for trigger source
 * and result, install result codes, and two enums for upgrade kind and check outcome.
 */
package com.huawei.skytone.service.upgrade;

/**
 * 升级相关常量
 *
 */
public interface UpgradeConstants {
    int NO_NEED_EVENT_TYPE = -1;

    // 服务包名
    String VSIM_SRV_PKG_NAME = "com.huawei.skytone";

    // UI包名
    String VSIM_UI_PKG_NAME = "com.huawei.hiskytone";

    interface ReportLog {
        // 升级触发来源
        interface From {
            int EVENT_TRIGGER = 1;
            int LEAVE_COUNTRY = 2;
            int USER_TRIGGER = 3;
        }

        // 升级结果
        interface Result {
            /**
             * Here FAIL is 1 and SUCC is 0, so a report result counts as success only when it
             * equals 0.
             */
            int FAIL = 1;
            int SUCC = 0;
        }
    }

    interface UpgradeResultType {
        int FAIL_INSTALL_FAILED = 4;
        int FAIL_INSUFFICIENT_STORAGE = 1;
        int FAIL_SIGN_NOT_MATCH = 2;
        /**
         * Failure codes run from 1 to 4, plus FAIL_UNKNOWN at -1; only 0 means success.
         */
        int FAIL_UNKNOWN = -1;
        int FAIL_UNSUPPORT_SILENT = 3;
        int SUCCESS = 0;
    }

    enum UpgradeType {
        OTA_UPGRADE,
        SILENT_UPGRADE,
        FOREGROUND_UPGRADE,
        FOREGROUND_INSTALL,
        OTA_ENHANCE
    }

    /**
     * CheckResult reuses three names from UpgradeType but is a separate enum, so its values are
     * not interchangeable with UpgradeType's. DO_NOTHING has no UpgradeType counterpart.
     */
    enum CheckResult {
        SILENT_UPGRADE,
        FOREGROUND_UPGRADE,
        FOREGROUND_INSTALL,
        DO_NOTHING
    }
}
