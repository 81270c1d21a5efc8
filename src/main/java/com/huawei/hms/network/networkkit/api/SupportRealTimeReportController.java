package com.huawei.hms.network.networkkit.api;

/**
 * Service hub group of the real-time report controller: which behaviour log groups are reported at
 * once instead of in the next batch.
 */
public interface SupportRealTimeReportController {
    /**
     * @param group log group
     * @param type log type within the group
     * @return true when logs of this group and type are reported in real time
     */
    boolean isRealTimeReport(String group, String type);
}
