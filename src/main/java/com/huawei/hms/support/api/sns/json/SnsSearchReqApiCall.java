/*
 * Finishes an SNS call by parsing its JSON reply into a UserSearchResp for the task, and echoes
 * the raw reply or an error text to an optional callback. doExecute reports the call's exit
 * through the SnsClientImpl held from the constructor, then branches on the error code. Zero means
 * the body is parsed, and any other code fails the task with an ApiException. Only the
 * four-argument constructor fills in uri, client and callback.
 */
package com.huawei.hms.support.api.sns.json;

import android.text.TextUtils;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.sns.internal.UserSearchResp;
import com.huawei.hms.utils.JsonUtil;

/**
 * SNS接口调用的执行类，应答解析为<code>UserSearchResp</code>。
 */
public class SnsSearchReqApiCall extends TaskApiCall<SnsHmsClient, UserSearchResp> {
    private static final String TAG = "SnsSearchReqApiCall";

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
    public SnsSearchReqApiCall(String uri, String transactionId) {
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
    public SnsSearchReqApiCall(String uri, String transactionId, SnsClient.Callback callback, SnsClientImpl instance) {
        super(uri, transactionId);
        this.callback = callback;
        this.mSnsClient = instance;
        // Kept so that doExecute can hand it to biReportExit with the transaction id.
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
                             String jsonString, TaskCompletionSource<UserSearchResp> completionSource) {
        String transactionId = getTransactionId();
        int rcode = responseErrorCode.getStatusCode();
        int retCode = responseErrorCode.getErrorCode();

        // The exit is reported first, for failures as well as successes.
        mSnsClient.biReportExit(uri, transactionId, rcode, retCode);
        if (responseErrorCode.getErrorCode() == 0) {
            // On a null or empty body the task gets no result and no exception.
            if (!TextUtils.isEmpty(jsonString)) {
                IMessageEntity msgEntity = JsonUtil.jsonToEntity(jsonString, new UserSearchResp());
                // The instanceof test skips setResult when jsonToEntity returns anything but a
                // UserSearchResp, null included.
                if (msgEntity instanceof UserSearchResp) {
                    completionSource.setResult((UserSearchResp) msgEntity);
                }
            }
            // The callback is outside the empty-body test, so on success it is called even with a
            // null or empty body, and receives that value.
            if (callback != null) {
                callback.notify(jsonString); // 返回的响应信息通过异步通知接口通知给调用方
            }
        } else {
            // The Status inside the ApiException carries the reply's error code and reason as
            // received.
            completionSource.setException(
                new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            if (callback != null) {
                // Example: the reason "invalid param" reaches the callback as "error invalid
                // param", and a null reason gives "error null".
                callback.notify("error " + responseErrorCode.getErrorReason());
            }
        }
    }
}
