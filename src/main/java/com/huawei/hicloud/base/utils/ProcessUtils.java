/*
 * Identifies the calling process by matching Process.myPid against ActivityManager's list of
 * running processes. isMainProcess checks whether that entry's name equals the package name, and
 * getCurrentProcessName returns the name itself.
 */
package com.huawei.hicloud.base.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * 进程帮助类
 */
public abstract class ProcessUtils {

    private static final String DEFAULT_PROCESS = "unknown_process";

    /**
     * 是否为主进程
     *
     * @param context context
     * @return boolean
     */
    public static boolean isMainProcess(Context context) {
        if (null == context) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null == manager) {
            return false;
        }
        // A missing list, or no entry for this pid, leads to false.
        List<RunningAppProcessInfo> list = manager.getRunningAppProcesses();
        if (list != null) {
            int pid = Process.myPid();
            for (RunningAppProcessInfo process : list) {
                if (null == process) {
                    continue;
                }
                if (null == process.processName) {
                    continue;
                }
                if (process.pid == pid) {
                    // The first entry with this pid decides the result. A process named exactly
                    // after the package is the main one, while a secondary process whose name adds
                    // a colon suffix to the package name is not.
                    return process.processName.equals(context.getPackageName());
                }
            }
        }
        return false;
    }

    /**
     * 获取当前进程名称
     *
     * @param context context
     * @return String
     */
    public static String getCurrentProcessName(Context context) {
        // Returns null for a missing context or manager, but the fixed DEFAULT_PROCESS string when
        // the list is absent or has no entry for this pid.
        if (null == context) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null == am) {
            return null;
        }
        int pid = Process.myPid();
        List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (null != runningApps) {
            for (RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        }
        return DEFAULT_PROCESS;
    }
}
