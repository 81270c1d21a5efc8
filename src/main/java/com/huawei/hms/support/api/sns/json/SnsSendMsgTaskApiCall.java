/*
 * Finishes an SNS call whose reply may carry an Intent, and wraps the JSON text and that Intent in
 * a SnsOutIntent for the task. doExecute reports the call's exit through the SnsClientImpl given
 * at construction, then branches on the error code. On success the task always gets a result, and
 * the callback gets the JSON text with the Intent's URI appended. On any other code the task fails
 * with an ApiException. Only the four-argument constructor sets uri, client and callback.
 */
package com.huawei.hms.support.api.sns.json;

import android.content.Intent;
import android.os.Parcelable;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.sns.json.SnsOutIntent;

/**
 * SNS接口调用的执行类，应答封装为<code>SnsOutIntent</code>。
 */
public class SnsSendMsgTaskApiCall extends TaskApiCall<SnsHmsClient, SnsOutIntent> {
    private static final String TAG = "SnsTaskApiCall";

    /**
     * 异步回调通知接口。
     */
    SnsClient.Callback callback;

    /**
     * SnsClient对象。
     */
    private SnsClientImpl mSnsClient;

    /**
     * 请求URI。
     */
    private String uri;

    /**
     * 构造方法。
     *
     * @param uri 交易URI
     * @param transactionId 接口交易号
     */
    public SnsSendMsgTaskApiCall(String uri, String transactionId) {
        // Leaves callback, mSnsClient and uri at null.
        super(uri, transactionId);
    }

    /**
     * 构造方法。
     *
     * @param uri 交易URI
     * @param transactionId 接口交易号
     * @param callback 回调接口
     * @param instance SnsClient接口对象
     */
    public SnsSendMsgTaskApiCall(String uri, String transactionId, SnsClient.Callback callback,
            SnsClientImpl instance) {
        super(uri, transactionId);
        this.callback = callback;
        this.mSnsClient = instance;
        // Stored for the biReportExit call in doExecute.
        this.uri = uri;
    }

    /**
     * 接口调用代码实现。
     *
     * @param hmsCallBuilder 调用对象
     * @param responseErrorCode 应答错误码
     * @param jsonString 应答json字符串
     * @param completionSource 任务监听器对象
     */
    @Override
    protected void doExecute(SnsHmsClient hmsCallBuilder, ResponseErrorCode responseErrorCode,
                             String jsonString, TaskCompletionSource<SnsOutIntent> completionSource) {
        String transactionId = getTransactionId();
        int rcode = responseErrorCode.getStatusCode();
        int retCode = responseErrorCode.getErrorCode();

        // The exit report runs before either branch and uses the status code and the error code.
        mSnsClient.biReportExit(uri, transactionId, rcode, retCode);
        // Built from the reply before jsonString is extended below, so the result holds the JSON
        // as received, without the appended URI.
        SnsOutIntent snsOutIntent = new SnsOutIntent(jsonString);
        if (responseErrorCode.getErrorCode() == 0) {
            // 获取已经被解析成跨平台对象的输出参数
            Parcelable parcelable = responseErrorCode.getParcelable();
            // A null or non-Intent parcelable leaves the SnsOutIntent without an Intent, but the
            // result is still set.
            if (parcelable instanceof Intent) {
                Intent intentBody = (Intent) parcelable;
                // Example: the reply "{}" and an Intent whose toUri(0) returns U give "{}uri"
                // followed by U. This text goes only to the callback.
                jsonString = jsonString+"uri"+intentBody.toUri(0);
                snsOutIntent.setIntent(intentBody);
            }
            // Set on every success, even when the JSON is null or empty, because no parsing is
            // involved.
            completionSource.setResult(snsOutIntent);
            if (callback != null) {
                callback.notify(jsonString); // 返回的响应信息通过异步通知接口通知给调用方
            }
        } else {
            // The ApiException's Status keeps the reply's error code and reason.
            completionSource.setException(
                new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            if (callback != null) {
                // Example: the reason "denied" is sent as "error denied", and a null reason gives
                // "error null".
                callback.notify("error " + responseErrorCode.getErrorReason());
            }
        }
    }
}
