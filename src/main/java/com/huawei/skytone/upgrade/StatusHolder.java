/*
 * Holds one in-memory volatile flag for whether the updating dialog has been shown; it starts
 * false in each new process.
 */
package com.huawei.skytone.upgrade;

/**
 * 升级过程中状态的保存，暂时保存在内存中
 */
public class StatusHolder {
    private static volatile boolean hasShowUpdatingDialog = false;

    public static boolean isHasShowUpdatingDialog() {
        return hasShowUpdatingDialog;
    }

    public static void setHasShowUpdatingDialog(boolean flag) {
        StatusHolder.hasShowUpdatingDialog = flag;
    }
}
