/*
 * Groups another set of server calls, each building a request message, marking it for the
 * challenge and passing it to the inherited request with its response class. keyAgreement treats
 * flag 4 as a device agreement and uses a three-argument request form with false. The asynchronous
 * overloads of keyAgreement and getParameters run the synchronous call through the inherited
 * submit and report to a listener from a finally block, with different null rules. reportLogs
 * selects method version 2 by overriding getMethodVer in an anonymous request subclass.
 */
package com.huawei.android.vsim.interfaces.srv;

import com.huawei.android.vsim.interfaces.message.GetLocationReq;
import com.huawei.android.vsim.interfaces.message.GetLocationRsp;
import com.huawei.android.vsim.interfaces.message.GetParametersReq;
import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.android.vsim.interfaces.message.KeyAgreementReq;
import com.huawei.android.vsim.interfaces.message.KeyAgreementRsp;
import com.huawei.android.vsim.interfaces.message.QuerySwitchpolicyReq;
import com.huawei.android.vsim.interfaces.message.QuerySwitchpolicyRsp;
import com.huawei.android.vsim.interfaces.message.ReportLogReq;
import com.huawei.android.vsim.interfaces.message.VSimResponse;
import com.huawei.skytone.base.concurrent.interfaces.OnResultListener;
import com.huawei.skytone.service.location.CellInfo;
import com.huawei.skytone.service.location.WifiInfo;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * 06接口访问
 */
public class ServerInterface06 extends BaseServerInterface
{
    /**
     * Stores nothing itself; the server address goes to the base class that supplies request and
     * submit.
     */
    public ServerInterface06(String serverUrl) {
        super(serverUrl);
    }

    /**
     * keyAgreement
     *
     * @param flag int
     * @return KeyAgreementRsp
     */
    public KeyAgreementRsp keyAgreement(final int flag) {
        // The flag is passed into the request unchanged and also decides below whether this is a
        // device agreement.
        KeyAgreementReq req = new KeyAgreementReq(flag);
        // 标识该请求需要加密填充CS
        req.setNeedChallenge(true);
        // 是否作为设备注册请求
        if (flag == 4) {
            // Only flag value 4 sets the device-agreement mark; any other value leaves it at the
            // request default.
            req.setDeviceAgreement(true);
        }

        // Unlike the other calls in this class, passes false as a third argument to request.
        return request(req, KeyAgreementRsp.class, false);
    }

    /**
     * 异步KeyAgreement接口
     * 
     * @param flag trigerId
     * @return future
     */
    public Future<KeyAgreementRsp> keyAgreement(final int flag,
            final OnResultListener<KeyAgreementRsp> listener) {
        // Same shape as the coverage overload: the listener fires only when it is non-null and a
        // non-null response came back.
        return submit(new Callable<KeyAgreementRsp>() {
            @Override
            public KeyAgreementRsp call() throws Exception {
                KeyAgreementRsp rsp = null;
                try {
                    rsp = keyAgreement(flag);
                    return rsp;
                } finally {
                    // rsp stays null if keyAgreement threw, so the callback is skipped and the
                    // exception leaves call() without notifying the listener.
                    if (listener != null && rsp != null) {
                        listener.onResult(rsp);
                    }
                }
            }
        });
    }

    /**
     * querySwitchpolicy
     *
     * @return QuerySwitchpolicyRsp
     */
    public QuerySwitchpolicyRsp querySwitchpolicy() {
        // 构造请求
        QuerySwitchpolicyReq req = new QuerySwitchpolicyReq();
        // 需要进行challenge
        req.setNeedChallenge(true);

        // Sent with only the challenge flag set, since the request takes no arguments.
        return request(req, QuerySwitchpolicyRsp.class);
    }

    /**
     * 0601接口
     * 
     * @param type type
     * @param isResourceGroup 是否是资源组维度
     * @return GetParametersRsp
     */
    public GetParametersRsp getParameters(int type, int dataVer, boolean isResourceGroup) {
        // type, dataVer and isResourceGroup go into the request constructor in the order received.
        GetParametersReq req = new GetParametersReq(type, dataVer, isResourceGroup);
        req.setNeedChallenge(true);

        return request(req, GetParametersRsp.class);
    }

    /**
     * 异步调用获取参数
     * 
     * @return 异步回调的Future
     */
    public Future<GetParametersRsp> getParameters(int type, int dataVer, final OnResultListener<GetParametersRsp> listener, boolean isResourceGroup) {

        // Uses the named inner Callable instead of an anonymous one; the listener receives even
        // null results.
        return submit(new GetParameterCallable(type, dataVer, listener, isResourceGroup));
    }

    /**
     * GetParameterCallable
     *
     */
    class GetParameterCallable implements Callable<GetParametersRsp> {
        /**
         * Fields copy the constructor arguments so call() can run later on another thread with the
         * same values.
         */
        private OnResultListener<GetParametersRsp> listener;
        private int paramType = 0;
        /**
         * Despite its name, paramId holds the data version passed in as dataVer, and flag holds
         * isResourceGroup; the zero and false initialisers are always overwritten by the
         * constructor.
         */
        private int paramId = 0;
        private boolean flag = false;

        public GetParameterCallable(int type, int dataVer, OnResultListener<GetParametersRsp> listener, boolean isResourceGroup) {
            this.listener = listener;
            this.paramType = type;
            this.paramId = dataVer;
            this.flag = isResourceGroup;
        }

        @Override
        public GetParametersRsp call() throws Exception {
            GetParametersRsp rsp = null;
            try {
                // Calls the enclosing instance's synchronous getParameters, so the argument order
                // type, data version, resource-group flag must match its signature.
                rsp = getParameters(paramType, paramId, flag);
                return rsp;
            } finally {
                // Only the listener is null-checked: rsp is passed even when null, for example
                // after an exception, unlike the keyAgreement overload.
                if (listener != null) {
                    listener.onResult(rsp);
                }
            }
        }

    }

    /**
     * 日志上报
     * 
     * @param log 日志内容
     * @param isRainbow 是否使用版本2的接口
     * @return VSimResponse
     */
    public VSimResponse reportLogs(String[] log, boolean isRainbow) {
        // A null log array returns null at once and no request is sent, so callers must handle a
        // null result.
        if (log == null) {
            return null;
        }
        // 构造请求
        ReportLogReq req = new ReportLogReq(log);
        if (isRainbow) {
            // Replaces the request with an anonymous subclass whose getMethodVer returns "2"; the
            // first instance built above is then discarded.
            req = new ReportLogReq(log) {
                @Override
                public String getMethodVer() {
                    return "2";
                }
            };
        }


        // 需要进行challenge
        req.setNeedChallenge(true);

        return request(req, VSimResponse.class);
    }

    /**
     * 日志上报，使用版本2的接口
     *
     * @param log String[]
     * @return VSimResponse VSimResponse
     */
    public VSimResponse reportLogs(String[] log) {
        // Always passes true, so the one-argument form sends through version 2 of the log method.
        return reportLogs(log, true);
    }

    /**
     * getLocation
     *
     * @param cellInfos List<CellInfo>
     * @param wifiInfos List<WifiInfo>
     * @return GetLocationRsp
     */
    public GetLocationRsp getLocation(List<CellInfo> cellInfos, List<WifiInfo> wifiInfos) {
        // Both lists are forwarded unchanged; this method does not check whether either is null or
        // empty.
        GetLocationReq req = new GetLocationReq(cellInfos, wifiInfos);
        req.setNeedChallenge(true);
        return request(req, GetLocationRsp.class);
    }
}
