package com.huawei.android.vsim.outbound.sms;

import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;

/**
 * sharedpreference for sms center.
 */
public class SmsSpManager extends BaseSpManager {

    private SmsSpManager() {
        // Values are stored under the "sms_center" preference name.
        super("sms_center", true);
    }

    static class SingletonHolder {
        private static final SmsSpManager INSTANCE = new SmsSpManager();

        private SingletonHolder() {
        }
    }

    public static SmsSpManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 最近一次读取新短信的时间
     */
    private static final String LAST_READ_NEW_SMS_TIME = "last_read_new_sms_time";

    /**
     * 0 means no read has been recorded. SmsCenter then scans the last 90 days.
     */
    public long getLastReadSmsTime() {
        return getLong(LAST_READ_NEW_SMS_TIME, 0L);
    }

    public void setLastReadSmsTime(long time) {
        putLong(LAST_READ_NEW_SMS_TIME, time);
    }

    public void setLastReportTime(long time) {
        putLong("last_report_time", time);
    }

    public long getLastReportTime() {
        return getLong("last_report_time", 0L);
    }

    public long getTodayReportNum() {
        return getLong("today_report_num", 0L);
    }

    /**
     * Read and write are separate calls, so concurrent increments can lose a count.
     */
    public void incrementTodayReportNum() {
        putLong("today_report_num", getTodayReportNum() + 1);
    }

    public void resetTodayReportNum() {
        putLong("today_report_num", 0L);
    }

}
