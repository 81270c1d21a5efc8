/*
 * Builds key-agreement and get-parameters requests, both marked as needing a challenge, and sends
 * them through the inherited request method, returning the typed response. Each request also has
 * an async form that hands a Callable to the inherited submit. That Callable runs the synchronous
 * call and notifies the listener only when a non-null response came back. If the call throws, the
 * exception still reaches the caller through the returned Future.
 */
package com.huawei.android.vsim.interfaces.srv;

import com.huawei.android.vsim.interfaces.message.GetParametersReq;
import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.android.vsim.interfaces.message.KeyAgreementReq;
import com.huawei.android.vsim.interfaces.message.KeyAgreementRsp;
import com.huawei.skytone.base.concurrent.interfaces.OnResultListener;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * 发送给Server的密钥协商及获取参数接口
 */
public class ServerInterface01 extends BaseServerInterface {

    /**
     * 构造函数
     *
     * @param srvKey String
     */
    public ServerInterface01(String srvKey) {
        super(srvKey);
    }

    /**
     * 密钥协商
     *
     * @param msgType 消息类型
     * @return 返回给应用侧相关结果
     */
    public KeyAgreementRsp keyAgreement(final int msgType) {
        KeyAgreementReq req = new KeyAgreementReq(msgType);
        req.setNeedChallenge(true);

        // Only message type 4 also marks the request as a device agreement; any other value leaves
        // that flag unset.
        if (msgType == 4) {
            req.setDeviceAgreement(true);
        }

        // Unlike getParameters, this call passes an extra false to request.
        return request(req, KeyAgreementRsp.class, false);
    }

    /**
     * 密钥协商 异步调用
     *
     * @param msgType 消息类型
     * @param orgResultListener 处理结果回调接口
     * @return 处理结果
     */
    public Future<KeyAgreementRsp> keyAgreement(final int msgType,
                                                final OnResultListener<KeyAgreementRsp> orgResultListener) {
        return submit(new Callable<KeyAgreementRsp>() {
            @Override
            public KeyAgreementRsp call() throws Exception {
                KeyAgreementRsp rsp = null;
                try {
                    rsp = keyAgreement(msgType);
                } finally {
                    // The check runs in finally, so when keyAgreement throws, rsp is still null,
                    // the listener is skipped and the exception propagates into the Future. A null
                    // result also skips the listener.
                    if (null != orgResultListener && null != rsp) {
                        orgResultListener.onResult(rsp);
                    }
                }

                return rsp;
            }
        });
    }

    /**
     * 获取参数
     *
     * @param paraIndex 参数类型
     * @return 参数值
     */
    public GetParametersRsp getParameters(final int paraIndex) {
        GetParametersReq req = new GetParametersReq(paraIndex);
        req.setNeedChallenge(true);
        return request(req, GetParametersRsp.class);
    }

    /**
     * 获取参数 异步调用（executor调用）
     *
     * @param paramIndex 参数类型
     * @param orgResultListener 处理结果回调接口
     * @return 参数值
     */
    public Future<GetParametersRsp> getParameters(int paramIndex,
                                                  final OnResultListener<GetParametersRsp> orgResultListener) {
        // Follows the same pattern as the async key agreement, but through the named inner class
        // below instead of an anonymous Callable.
        return submit(new GetParameterCallable(paramIndex, orgResultListener));
    }

    class GetParameterCallable implements Callable<GetParametersRsp> {
        private OnResultListener<GetParametersRsp> listener;

        private int paramIndex;

        public GetParameterCallable(int paramIndex, OnResultListener<GetParametersRsp> orgResultListener) {
            listener = orgResultListener;
            this.paramIndex = paramIndex;
        }

        @Override
        public GetParametersRsp call() throws Exception {
            GetParametersRsp getParametersRsp = null;
            try {
                getParametersRsp = getParameters(paramIndex);
            } finally {
                // The listener fires only on a non-null response; a null result or a thrown
                // exception leaves it uncalled, and the exception then surfaces through the
                // Future.
                if (null != listener && null != getParametersRsp) {
                    listener.onResult(getParametersRsp);
                }
            }
            return getParametersRsp;
        }
    }
}
