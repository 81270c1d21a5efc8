/*
 * Finishes an SNS call by parsing its JSON reply into a UserDataResp that completes the task, and
 * relays the raw reply or an error text to an optional callback. doExecute reports the call's exit
 * through the SnsClientImpl held from the constructor before it looks at the outcome. An error
 * code of zero leads to parsing, and any other code fails the task with an ApiException. The uri,
 * client and callback are set only by the four-argument constructor.
 */
package com.huawei.hms.support.api.sns.json;

import android.text.TextUtils;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.sns.internal.UserDataResp;
import com.huawei.hms.utils.JsonUtil;

/**
 * SNS接口调用的执行类，应答解析为<code>UserDataResp</code>。
 */
public class SnsGetUserDataApiCall extends TaskApiCall<SnsHmsClient, UserDataResp> {
    private static final String TAG = "SnsGetUserDataApiCall";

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
    public SnsGetUserDataApiCall(String uri, String transactionId) {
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
    public SnsGetUserDataApiCall(String uri, String transactionId, SnsClient.Callback callback,
            SnsClientImpl instance) {
        super(uri, transactionId);
        this.callback = callback;
        this.mSnsClient = instance;
        // Stored apart from the superclass so that biReportExit can receive it along with the
        // transaction id.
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
                             String jsonString, TaskCompletionSource<UserDataResp> completionSource) {
        String transactionId = getTransactionId();
        int rcode = responseErrorCode.getStatusCode();
        int retCode = responseErrorCode.getErrorCode();

        // The exit is reported for every reply, success or failure, before the task is touched.
        mSnsClient.biReportExit(uri, transactionId, rcode, retCode);
        if (responseErrorCode.getErrorCode() == 0) {
            // The callback is also inside this check, so a null or empty body on success completes
            // nothing and notifies no one.
            if (!TextUtils.isEmpty(jsonString)) {
                IMessageEntity msgEntity = JsonUtil.jsonToEntity(jsonString, new UserDataResp());
                // If jsonToEntity does not return a UserDataResp, null included, no result is set,
                // but the callback below still runs.
                if (msgEntity instanceof UserDataResp) {
                    completionSource.setResult((UserDataResp) msgEntity);
                }
                if (callback != null) {
                    // The callback receives the JSON string as it arrived, not the parsed
                    // UserDataResp.
                    callback.notify(jsonString); // 返回的响应信息通过异步通知接口通知给调用方
                }
            }
        } else {
            // The ApiException wraps a Status built from the reply's error code and reason.
            completionSource.setException(
                new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            if (callback != null) {
                // Example: the reason "no permission" is sent as "error no permission", and a null
                // reason becomes "error null".
                callback.notify("error " + responseErrorCode.getErrorReason());
            }
        }
    }
}
