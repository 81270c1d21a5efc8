/*
 * Decides whether provider data may be queried from the UI side and records the outcome in shared
 * static state and in the persisted QueryUIPolicyData configurable. A static initializer first
 * moves an agreement interval from VSimSpReplaceService storage into that configurable.
 * canQueryProviderDataFromUI allows the query at once when the user flag is set. Otherwise it
 * denies while device uptime or the time since the last read is below the interval. On an allowed
 * result it saves the current time as the last read time; on a denied one it asks SupportInterface
 * to start a timer, at most once while hasStartTimer stays true.
 */
package com.huawei.skytone.support.controller;

import android.os.SystemClock;

import androidx.annotation.Keep;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.vsim.VSimSpReplaceService;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

public final class QueryDataProviderController {
    private static final String TAG = "QueryDataProviderController";

    private static final String PACKAGE_NAME_HISKYTONE = "com.huawei.hiskytone";
    /**
     * Only read and written through its accessors; nothing in this class acts on it.
     */
    private static boolean hasQueryDataFlagFromUI = false;
    /**
     * When true, canQueryProviderDataFromUI returns true without any time checks.
     */
    private static boolean userQueryDataFlag = false;
    /**
     * Only appears in a log line here.
     */
    private static boolean isOverTime = false;
    /**
     * Guards the timer start in canQueryProviderDataFromUI; callers clear it through
     * setHasStartTimer so a timer can be started again.
     */
    private static boolean hasStartTimer = false;

    static {
        // 将旧存储中的协议时间迁移到配置中
        if (Hive.INST.route(VSimSpReplaceService.class).contains(
                "system_params_agreement_time")) {
            // The value is taken with getIntAndClear and then written into QueryUIPolicyData
            // through a SaveAction, which receives the stored configurable.
            int agreementTime = Hive.INST.route(VSimSpReplaceService.class).getIntAndClear(
                    "system_params_agreement_time");
            Hive.INST.route(ConfigurableService.class).saveConfigurable(
                    QueryUIPolicyData.class, new SaveAction() {
                        @Override
                        public void onSaveAction(IConfigurable configurable) {
                            applyAgreementTime((QueryUIPolicyData) configurable);
                        }

                        public void applyAgreementTime(QueryUIPolicyData data) {
                            data.setReadUIAgreementTime(agreementTime);
                        }
                    });
        }
    }

    /**
     * 是否允许从UI查询数据
     * @return 是否允许
     */
    public static boolean canQueryProviderDataFromUI() {
        boolean result = false;
        long delayTime = 0L;
        try {
            Logger.i(TAG, "canQueryProviderDataFromUI, userQueryDataFlag: " + userQueryDataFlag
                + " |isOverTime: " + isOverTime);
            if (userQueryDataFlag) {
                result = true;
                return true;
            }
            // The stored interval is in seconds and is scaled to milliseconds; the default of 360
            // s gives 360000 ms.
            long intevalTime = Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(QueryUIPolicyData.class).getReadUIAgreementTime() * 1000L;

            // 开机时间小于间隔时间时不允许查询
            long bootTime = SystemClock.elapsedRealtime();
            Logger.i(TAG, "intevalTime: " + intevalTime + " |bootTime: " + bootTime);
            // Uptime is measured with SystemClock.elapsedRealtime in milliseconds, for example
            // 200000 ms against 360000 ms, which denies the query.
            if (bootTime < intevalTime) {
                delayTime = bootTime;
                return false;
            }

            // hiskytone进程已在运行
            if (SysUtils.isProcessRunning(PACKAGE_NAME_HISKYTONE)) {
                Logger.w(TAG, "canQueryProviderDataFromUI , ui process is running");
                return true;
            }

            long lastReadTime = Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(QueryUIPolicyData.class).getLastReadTime();
            long currTime = System.currentTimeMillis();
            Logger.i(TAG, "intevalTime: " + intevalTime + " |lastReadTime: " + lastReadTime
                    + "|currTime: " + currTime);
            // 大于一定时间才可以触发
            long elapsedSinceRead = currTime - lastReadTime;
            // With the default interval, a last read 100000 ms ago is denied, while a stored
            // lastReadTime of 0 gives a very large gap and passes.
            if (elapsedSinceRead < intevalTime) {
                delayTime = elapsedSinceRead;
                return false;
            }
            result = true;
            return true;
        } finally {
            // The finally block runs on every return path, so persisting the read time or starting
            // the timer depends only on result.
            Logger.i(TAG, "Query result: " + result);
            if (result) {
                Logger.i(TAG, "set last Read Time");
                Hive.INST.route(ConfigurableService.class).saveConfigurable(
                        QueryUIPolicyData.class, new SaveAction() {
                                @Override
                                public void onSaveAction(IConfigurable configurable) {
                                    updateLastReadTime((QueryUIPolicyData) configurable);
                                }
                                public void updateLastReadTime(QueryUIPolicyData data) {
                                    data.setLastReadTime(System.currentTimeMillis());
                                }
                    });
            } else if (!hasStartTimer) {
                // Stores startTimer's return value, so a false return lets the next denied query
                // try again.
                hasStartTimer = SupportInterface.getInstance().startTimer(delayTime);
            }
        }
    }


    public static boolean isHasQueryDataFlagFromUI() {
        return hasQueryDataFlagFromUI;
    }

    /**
     * setHasQueryDataFlagFromUI
     * @param hasQueryDataFlagFromUI flag
     */
    public static void setHasQueryDataFlagFromUI(boolean hasQueryDataFlagFromUI) {
        if (hasQueryDataFlagFromUI) {
            Logger.i(TAG, "setHasQueryDataFlagFromUI: " + hasQueryDataFlagFromUI);
        }
        QueryDataProviderController.hasQueryDataFlagFromUI = hasQueryDataFlagFromUI;
    }

    public static boolean isUserQueryDataFlag() {
        return userQueryDataFlag;
    }

    /**
     * setUserQueryDataFlag
     * @param userQueryDataFlag flag
     */
    public static void setUserQueryDataFlag(boolean userQueryDataFlag) {
        QueryDataProviderController.userQueryDataFlag = userQueryDataFlag;
        // The new flag is followed by an asynchronous privacy update through PrivacyUtils.
        PrivacyUtils.updatePrivacyReadFromUIAsync();
    }

    public static void setHasStartTimer(boolean hasStartTimer) {
        QueryDataProviderController.hasStartTimer = hasStartTimer;
    }

    /**
     * Persisted policy holding the query interval in seconds and the last allowed read as
     * wall-clock milliseconds from System.currentTimeMillis.
     */
    @Keep
    @Configurable(name = "QueryUIPolicyData")
    public static class QueryUIPolicyData extends AbstractConfigurable {
        // 单位：s
        private int readUIAgreementTime = 360;
        private long lastReadTime;

        public void setLastReadTime(long lastReadTime) {
            this.lastReadTime = lastReadTime;
        }

        public void setReadUIAgreementTime(int readUIAgreementTime) {
            this.readUIAgreementTime = readUIAgreementTime;
        }

        public int getReadUIAgreementTime() {
            return this.readUIAgreementTime;
        }

        public long getLastReadTime() {
            return this.lastReadTime;
        }
    }
}
