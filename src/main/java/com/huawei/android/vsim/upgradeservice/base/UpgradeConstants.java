/*
 * Constants of the upgrade module: the four upgrade kinds that UpgradeManager uses as map keys,
 * the possible check verdicts, integer result codes, and report-log codes for the outcome and for
 * what triggered an update.
 */
package com.huawei.android.vsim.upgradeservice.base;

/**
 *  UPGRADE模块常量
 */
public interface UpgradeConstants {
    enum UpgradeType {
        /** OTA升级 */
        OTA_UPGRADE,
        /** 后台静默升级 */
        SILENT_UPGRADE,
        /** 前台升级 */
        FOREGROUND_UPGRADE,
        /** 前台安装 */
        FOREGROUND_INSTALL
    }

    enum CheckResult {
        /** 静默升级 */
        SILENT_UPGRADE,
        /** 前台升级 */
        FOREGROUND_UPGRADE,
        /** 前台安装 */
        FOREGROUND_INSTALL,
        /** 什么都不需要做 */
        DO_NOTHING
    }

    interface UpgradeResultType {
        /**
         * SUCCESS is 0, FAIL_UNKNOWN is -1, and the four specific failures are the positive codes
         * 1 to 4.
         */
        int FAIL_UNKNOWN = -1;
        int SUCCESS = 0;
        int FAIL_INSUFFICIENT_STORAGE = 1; // 磁盘空间不足
        int FAIL_SIGN_NOT_MATCH = 2; // 签名校验失败
        int FAIL_UNSUPPORT_SILENT = 3; // 系统不支持静默升级
        int FAIL_INSTALL_FAILED = 4; // 通用安装失败
    }

    interface ReportLog {
        interface Result {
            int FAIL = 1;
            int SUCC = 0;
        }

        interface From {
            int EVENT_TRIGGER = 1; // 1：事件触发更新
            int LEAVE_COUNTRY = 2; // 2：离开国家触发更新
            int USER_TRIGGER = 3; // 3：用户点击按钮触发更新
        }
    }
}
