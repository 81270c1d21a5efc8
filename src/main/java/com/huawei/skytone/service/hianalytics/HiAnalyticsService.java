/*
 * Contract for recording an analytics event by id with string parameters, and for triggering a
 * report.
 */
package com.huawei.skytone.service.hianalytics;

import com.huawei.hive.service.IBaseHiveService;

import java.util.Map;

public interface HiAnalyticsService extends IBaseHiveService {

    void onEvent(String eventID, Map<String, String> params);

    void onReport();

}
