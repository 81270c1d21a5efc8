/*
 * Decides whether a marketing notification may be shown now, and records each one that is shown.
 * getNoticationPolicyCapability reads the per-day limit and the minimum interval from
 * NotifyParamsConfig. It compares them with the last notify time and today's count, both kept in
 * NotifyDataConfig, then checks the user switches. saveNotifyData writes a new record with the
 * incremented count and the time. Both paths count through getNotifyNum, which clears the stored
 * NotifyDataConfig when its record belongs to an earlier day, so each day's count starts from
 * zero.
 */
package com.huawei.android.vsim.logic.businessnotifypolicy;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.model.config.businessnotify.NotifyDataConfig;
import com.huawei.skytone.model.config.businessnotify.NotifyParamsConfig;
import com.huawei.skytone.model.config.businessnotify.data.NotifyRecordData;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

/**
 * Limits how often marketing notifications may be shown.
 */
public final class NotifyControlPolicy {
    private static final String TAG = "NotifyControlPolicy";
    /**
     * Milliseconds per hour (3,600,000), used to turn the configured interval in hours into
     * milliseconds.
     */
    private static final int HOUR2MS = 3600 * 1000;

    private NotifyControlPolicy() {
    }

    /**
     * check current notify capability
     *
     * @param channel channel
     * @return Notify Capability: 0 allowed, 1 daily threshold reached, 2 interval not passed, 3 switch off
     */
    public static int getNoticationPolicyCapability(int channel) {
        Logger.i(TAG,"channel: " + channel);
        int mktMsgNumPerDay = Hive.INST.route(ConfigurableService.class)
                .getConfigurable(NotifyParamsConfig.class).getNotifyMktMsgNumPerDay();
        int notifyMktMsgIntervalMs = Hive.INST.route(ConfigurableService.class)
                .getConfigurable(NotifyParamsConfig.class).getNotifyMktMsgInterval() * HOUR2MS;
        long currentTime = System.currentTimeMillis();
        // The checks run in a fixed order and the first failure decides the code. With a 2-hour
        // interval and a last notify 1 hour ago, 2 is returned even if today's count and the
        // switches would allow a notification.
        if ((currentTime - getLastNotifyTime()) < notifyMktMsgIntervalMs) {
            Logger.i(TAG,"do not notify for intervalTime.");
            return 2;
        } else if (getNotifyNum(currentTime) >= mktMsgNumPerDay) {
            Logger.i(TAG,"do not notify for thresholdNum.");
            return 1;
        } else if (PrivacyUtils.isNotifySwitchOn(false) && PrivacyUtils.isIntelligenceSwitchOn()) {
            return 0;
        } else {
            Logger.i(TAG,"do not notify for switch off.");
            return 3;
        }
    }

    /**
     * save notify data
     *
     * @param time current time
     */
    public static void saveNotifyData(final long time) {
        // The count is today's stored count plus one. A record from earlier today with num 2 saves
        // 3; a record from an earlier day is cleared first by getNotifyNum, so 1 is saved.
        final int totalNum = getNotifyNum(time) + 1;
        Logger.i(TAG, "saveNotifyData time: " + time + " |totalNum: " + totalNum);
        final NotifyRecordData record = new NotifyRecordData();
        record.setTime(time);
        record.setNum(totalNum);
        Hive.INST.route(ConfigurableService.class)
                .saveConfigurable(NotifyDataConfig.class, new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        fillConfig((NotifyDataConfig) configurable);
                    }

                    public void fillConfig(NotifyDataConfig config) {
                        config.setData(record);
                        // The time is stored twice: in the record, for the same-day count, and as
                        // the notify time that getLastNotifyTime reads for the interval check.
                        config.setNotifyTime(time);
                    }
                });
    }

    /**
     * get notify number
     *
     * @param time time
     * @return notify Number
     */
    private static int getNotifyNum(long time) {
        Logger.i(TAG, "getNotifyNum time: " + time);
        int notifyNum = 0;
        NotifyRecordData notifyData = Hive.INST.route(ConfigurableService.class)
            .getConfigurable(NotifyDataConfig.class).getData();
        // With no stored record the count is 0.
        if (notifyData != null) {
            if (DateUtils.isSameDay(time, notifyData.getTime())) {
                notifyNum = notifyData.getNum();
            } else {
                // A record from another day is stale, so the whole config is cleared rather than
                // just the count being reset.
                Hive.INST.route(ConfigurableService.class).clearConfigurable(NotifyDataConfig.class);
                Logger.d(TAG,"getNotifyNum clear data.");
            }
        }

        return notifyNum;
    }

    /**
     * get last notify time
     *
     * @return last notify time
     */
    public static long getLastNotifyTime() {
        Logger.i(TAG,"getLastNotifyTime enter.");
        return Hive.INST.route(ConfigurableService.class)
                .getConfigurable(NotifyDataConfig.class).getNotifyTime();
    }

    /**
     *  NotifyChannelType interface
     */
    public interface NotifyChannelType {
        /**
         * Channel values that callers pass to getNoticationPolicyCapability.
         */
        int BUSINESS_NOTIFY = 0;
        int PUSH = 1;
    }
}
