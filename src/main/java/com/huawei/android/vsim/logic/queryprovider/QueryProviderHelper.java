/*
 * Schedules an alarm through VSimCommonTimer after a query prompt and handles it when it fires.
 * The delay is the configured read-UI-agreement time minus the time already elapsed. When the
 * alarm fires, the listener clears the controller's timer-started flag and stores the current time
 * as the last read time. It then cancels the alarm if data was already queried from the UI, and
 * otherwise starts an asynchronous privacy-read update. All shared state lives in
 * QueryDataProviderController and its QueryUIPolicyData configuration.
 */
package com.huawei.android.vsim.logic.queryprovider;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.timer.VSimCommonTimer;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.support.controller.QueryDataProviderController;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

/**
 * 查询弹框后，定时自动启动查询数据。
 */
public final class QueryProviderHelper {
    private static final String REPEAT_SUBACTION = "Query_provider_data_from_ui_REPEAT_SUBACTION";
    private static final String TAG = "QueryProviderHelper";

    /**
     * One static listener instance is used, so the same object is given both to the request and to
     * the cancel call.
     */
    private static final VSimCommonTimer.OnVSimAlarmListener REPEAT_LISTENER_FOR_QUERY =
            new VSimCommonTimer.OnVSimAlarmListener() {
        @Override
        public void onAlarm() {
            // The flag is cleared first, so it is false on the early-return path as well.
            QueryDataProviderController.setHasStartTimer(false);
            // 保存来自UI的更新时间
            Hive.INST.route(ConfigurableService.class).saveConfigurable(
                    QueryDataProviderController.QueryUIPolicyData.class,
                    new SaveAction() {
                        @Override
                        public void onSaveAction(IConfigurable configurable) {
                            saveLastReadTime((QueryDataProviderController.QueryUIPolicyData) configurable);
                        }

                        public void saveLastReadTime(QueryDataProviderController.QueryUIPolicyData configurable) {
                            configurable.setLastReadTime(System.currentTimeMillis());
                        }
                    });

            boolean hasQueryDataFlag = QueryDataProviderController.isHasQueryDataFlagFromUI();
            LogX.i(TAG, "timer over. hasQueryDataFlag: " + hasQueryDataFlag);
            if (hasQueryDataFlag) {
                LogX.d(TAG, "has queried, cancel timer.");
                // Cancelling uses the same listener and subaction as the request, which is how the
                // timer identifies the alarm.
                VSimCommonTimer.getInstance().cancelAlarmManagerTimer(REPEAT_LISTENER_FOR_QUERY, REPEAT_SUBACTION);
                return;
            }

            // Runs only while no data has been queried from the UI, so the alarm keeps triggering
            // the update until the flag is set.
            PrivacyUtils.updatePrivacyReadFromUIAsync();
        }
    };

    /**
     * 启动定时器
     *
     * @param curTime
     *            当前timer已经运行时间
     * @return 启动结果
     */
    public static boolean startTimer(long curTime) {
        LogX.i(TAG, "startTimer. ");
        // The configured time is in seconds and becomes milliseconds here; e.g. 300 s with curTime
        // 120000 ms gives a delay of 180000 ms. A curTime larger than the configured time gives a
        // negative delay, which is passed on unchanged.
        long delay = Hive.INST.route(ConfigurableService.class)
                .getConfigurable(QueryDataProviderController.QueryUIPolicyData.class)
                .getReadUIAgreementTime() * 1000L;
        // The result of requestAlarmManagerTimer is returned as is.
        return VSimCommonTimer.getInstance().requestAlarmManagerTimer(1, delay - curTime,
                "QueryProviderHelper", REPEAT_LISTENER_FOR_QUERY, REPEAT_SUBACTION);
    }
}
