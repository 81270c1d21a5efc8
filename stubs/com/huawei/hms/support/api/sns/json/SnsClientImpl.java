// Stand-in for the HMS SNS kit (com.huawei.hms.support.api.sns.json.SnsClientImpl): reports the exit of each SNS
// call to the SDK's usage analytics (logged only).
package com.huawei.hms.support.api.sns.json;

import com.huawei.hms.support.log.HMSLog;

public class SnsClientImpl implements SnsClient {
    public void biReportExit(String uri, String transactionId, int statusCode, int errorCode) {
        HMSLog.i("SnsClientImpl", "exit " + uri + " status " + statusCode + " error " + errorCode);
    }
}
