// Stand-in for the HMS Core SDK base (com.huawei.hms.support.hianalytics.HiAnalyticsClient): the SDK's own usage
// reports (entry/exit of each API call). Nothing is reported; the calls are logged only.
package com.huawei.hms.support.hianalytics;

import android.content.Context;

import com.huawei.hms.support.log.HMSLog;

public final class HiAnalyticsClient {
    private static final String TAG = "HiAnalyticsClient";

    private HiAnalyticsClient() {
    }

    /**
     * Null here; HMS returns the transaction id for reportExit.
     */
    public static String reportEntry(Context context, String apiName, int version) {
        HMSLog.i(TAG, "entry " + apiName);
        return null;
    }

    public static void reportExit(Context context, String apiName, String transactionId, int statusCode,
            int errorCode) {
        HMSLog.i(TAG, "exit " + apiName + " status " + statusCode + " error " + errorCode);
    }

    public static void reportExit(Context context, String apiName, String transactionId, int statusCode,
            int errorCode, int version) {
        reportExit(context, apiName, transactionId, statusCode, errorCode);
    }
}
