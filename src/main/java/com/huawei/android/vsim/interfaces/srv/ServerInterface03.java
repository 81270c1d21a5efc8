/*
 * Sends the slave, invalid-SIM, strategy and online-status requests through the inherited request
 * method, each with its challenge flag set. getSlave and getStrategy look up the current TA
 * version through Hive on every call. When that version is 5, they set the request's encryption
 * field to 0 before sending. Each asynchronous overload wraps its synchronous twin in a Callable
 * passed to the inherited submit. It calls the listener from a finally block only when a non-null
 * response was obtained, so a failed or null call produces no callback.
 */
package com.huawei.android.vsim.interfaces.srv;

import com.huawei.android.vsim.interfaces.message.GetSlaveReq;
import com.huawei.android.vsim.interfaces.message.GetSlaveRsp;
import com.huawei.android.vsim.interfaces.message.GetStrategyReq;
import com.huawei.android.vsim.interfaces.message.GetStrategyRsp;
import com.huawei.android.vsim.interfaces.message.OnlineSlaveReq;
import com.huawei.android.vsim.interfaces.message.ReportInvalidSimReq;
import com.huawei.android.vsim.interfaces.message.ReportInvalidSimRsp;
import com.huawei.android.vsim.interfaces.message.VSimResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.concurrent.interfaces.OnResultListener;
import com.huawei.skytone.base.sp.invalidsim.InvalidVSim;
import com.huawei.skytone.service.ta.TaVersionService;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Holds no fields of its own; every method builds a fresh request per call.
 */
public class ServerInterface03 extends BaseServerInterface {
    public ServerInterface03(String name) {
        super(name);
    }

    /***
     * 按mPlmn,plmn,softPlmn查询Slave接口
     *
     * @param mPlmns   mPlmns
     * @param plmns    plmns
     * @param softPlmn softPlmn
     * @param scanPlmn 扫描网络
     * @param orderId  orderId
     * @param couponId couponId
     * @param productId productId
     * @param manual 手动切网
     * @return GetSlaveRsp
     */
    public GetSlaveRsp getSlave(Set<String> mPlmns, Set<String> plmns, Set<String> softPlmn, Set<String> scanPlmn,
        String orderId, String couponId, String productId, boolean manual) {
        GetSlaveReq request = new GetSlaveReq();
        // The four PLMN sets are kept in separate request fields and are not merged or checked
        // here.
        request.setMPlmns(mPlmns);
        request.setPhysicalPlmns(plmns);
        request.setSoftPlmns(softPlmn);
        request.setScanPlmns(scanPlmn);
        request.setNeedChallenge(true);
        // The order, coupon and trial product ids are copied as given, so null values reach the
        // request unchanged.
        request.setMOrderId(orderId);
        request.setMCouponId(couponId);
        request.setMTryProductID(productId);
        request.setManual(manual);

        // 5代兼容，通信传输不加密
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5) {
            // Any other TA version leaves the request's encryption field at whatever default
            // GetSlaveReq has.
            request.setMEnc(0);
        }

        return request(request, GetSlaveRsp.class);
    }

    /**
     * 按mPlmn,plmn,softPlmn查询Slave接口，异步接口
     *
     * @param mPlmns     mPlmns
     * @param plmns      plmns
     * @param softPlmns  softPlmns
     * @param scanPlmns  scanPlmns
     * @param mOrderId   mOrderId
     * @param mCouponId  mCouponId
     * @param productId  productId
     * @param listener   listener
     * @param manual     manual
     * @return Future<GetSlaveRsp>
     */
    public Future<GetSlaveRsp> getSlave(final Set<String> mPlmns, final Set<String> plmns,
        final Set<String> softPlmns, final Set<String> scanPlmns, final String mOrderId, final String mCouponId,
        final String productId, final OnResultListener<GetSlaveRsp> listener, final boolean manual) {
        // All nine arguments are captured as finals for use inside the anonymous Callable.
        return submit(new Callable() {
            @Override
            public GetSlaveRsp call() throws Exception {
                GetSlaveRsp getSlaveRsp = null;
                try {
                    getSlaveRsp = getSlave(mPlmns, plmns, softPlmns, scanPlmns, mOrderId, mCouponId, productId,
                        manual);
                    return getSlaveRsp;
                } finally {
                    // If getSlave throws, getSlaveRsp is still null, so no callback is made and
                    // the exception leaves call().
                    if (listener != null && getSlaveRsp != null) {
                        listener.onResult(getSlaveRsp);
                    }
                }
            }
        });
    }

    /**
     * 上报无效卡接口
     *
     * @param slaveList 无效卡列表
     * @return ReportInvalidSimRsp
     */
    public ReportInvalidSimRsp reportInvalidSim(List<InvalidVSim> slaveList) {
        ReportInvalidSimReq request = new ReportInvalidSimReq();
        request.setNeedChallenge(true);
        // The list is handed to the request as given.
        request.setSims(slaveList);
        return request(request, ReportInvalidSimRsp.class);
    }

    /**
     * 上报无效卡接口，异步接口
     *
     * @param slaveList   slaveList
     * @param listener OnResultListener<ReportInvalidSimRsp>
     * @return Future<ReportInvalidSimRsp>
     */
    public Future<ReportInvalidSimRsp> reportInvalidSim(final List<InvalidVSim> slaveList,
        final OnResultListener<ReportInvalidSimRsp> listener) {
        return submit(new Callable() {
            @Override
            public ReportInvalidSimRsp call() throws Exception {
                ReportInvalidSimRsp reportInvalidSimRsp = null;
                try {
                    reportInvalidSimRsp = reportInvalidSim(slaveList);
                    return reportInvalidSimRsp;
                } finally {
                    if (listener != null && reportInvalidSimRsp != null) {
                        listener.onResult(reportInvalidSimRsp);
                    }
                }
            }
        });
    }

    /***
     * 查询切网策略接口
     *
     * @param orderId orderId
     * @param couponId couponId
     * @param serviceType 服务类别
     * @param serviceCode 服务编码
     * @param expired 是否过期
     * @return GetStrategyRsp
     */
    public GetStrategyRsp getStrategy(String orderId, String couponId, int serviceType, String serviceCode,
            boolean expired) {
        // serviceType and serviceCode go into the constructor, while the expired flag is set
        // afterwards.
        GetStrategyReq request = new GetStrategyReq(orderId, couponId, serviceType, serviceCode);
        request.setNeedChallenge(true);
        request.setOrderExpired(expired);

        // 5代兼容，通信传输不加密
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5) {
            // As in getSlave, the encryption field is cleared only for TA version 5.
            request.setMEnc(0);
        }
        return request(request, GetStrategyRsp.class);
    }

    /**
     * 查询切网策略接口，异步接口
     *
     * @param orderId       orderId
     * @param couponId      couponId
     * @param listener OnResultListener<GetStrategyRsp>
     * @return Future<GetStrategyRsp>
     */
    public Future<GetStrategyRsp> getStrategy(final String orderId, final String couponId,
        final OnResultListener<GetStrategyRsp> listener) {
        return submit(new Callable() {
            @Override
            public GetStrategyRsp call() throws Exception {
                GetStrategyRsp getStrategyRsp = null;
                try {
                    // This overload has no service or expiry arguments, so it always sends
                    // serviceType -1, an empty serviceCode and expired false.
                    getStrategyRsp = getStrategy(orderId, couponId, -1, "", false);
                    return getStrategyRsp;
                } finally {
                    if (listener != null && getStrategyRsp != null) {
                        listener.onResult(getStrategyRsp);
                    }
                }
            }
        });
    }

    /***
     * 上报在线状态
     *
     * @param payType   payType
     * @param onlineInd onlineInd
     * @return VSimResponse
     */
    public VSimResponse reportOnline(int payType, int onlineInd) {
        OnlineSlaveReq request = new OnlineSlaveReq();
        // payType and onlineInd are set before the challenge flag; the order has no effect on the
        // values sent.
        request.setPayType(payType);
        request.setOnlineInd(onlineInd);
        request.setNeedChallenge(true);
        return request(request, VSimResponse.class);
    }

    /**
     * 上报在线状态，异步接口
     *
     * @param response response
     * @return Future<VSimResponse>
     */
    public Future<VSimResponse> reportOnline(final int payType, final int onlineInd,
        final OnResultListener<VSimResponse> response) {
        return submit(new Callable() {
            @Override
            public VSimResponse call() throws Exception {
                VSimResponse vSimResponse = null;
                try {
                    vSimResponse = reportOnline(payType, onlineInd);
                    return vSimResponse;
                } finally {
                    // The listener parameter is named response, and it is only called with a
                    // non-null result.
                    if (response != null && vSimResponse != null) {
                        response.onResult(vSimResponse);
                    }
                }
            }
        });
    }
}
