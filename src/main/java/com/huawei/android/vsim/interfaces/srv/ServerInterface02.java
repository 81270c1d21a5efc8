/*
 * Builds one typed request message per server operation, sets its challenge flag, and passes it
 * with the expected response class to the inherited request method, whose typed result the
 * synchronous method returns. Each asynchronous overload wraps its synchronous twin in a Callable
 * handed to the inherited submit, and the returned Future comes from there. Those wrappers call
 * the optional listener from a finally block, so it runs whether the request returned or threw.
 * Some wrappers skip the listener when the response is null, while others pass null through. The
 * only instance state this class adds is what each inner Callable captures.
 */
package com.huawei.android.vsim.interfaces.srv;

import com.huawei.android.vsim.interfaces.message.ConfirmReq;
import com.huawei.android.vsim.interfaces.message.ExtendReq;
import com.huawei.android.vsim.interfaces.message.GetAccountIdReq;
import com.huawei.android.vsim.interfaces.message.GetAccountIdRsp;
import com.huawei.android.vsim.interfaces.message.GetAvailableEventReq;
import com.huawei.android.vsim.interfaces.message.GetAvailableEventRsp;
import com.huawei.android.vsim.interfaces.message.GetAvailableServicesReq;
import com.huawei.android.vsim.interfaces.message.GetAvailableServicesRsp;
import com.huawei.android.vsim.interfaces.message.GetMasterReq;
import com.huawei.android.vsim.interfaces.message.GetMastersEventsReq;
import com.huawei.android.vsim.interfaces.message.GetMastersEventsRsp;
import com.huawei.android.vsim.interfaces.message.GetMastersReq;
import com.huawei.android.vsim.interfaces.message.GetMastersRsp;
import com.huawei.android.vsim.interfaces.message.GetPayStatusReq;
import com.huawei.android.vsim.interfaces.message.GetPayStatusRsp;
import com.huawei.android.vsim.interfaces.message.GetProductsReq;
import com.huawei.android.vsim.interfaces.message.GetProductsRsp;
import com.huawei.android.vsim.interfaces.message.GetRecommendProductsReq;
import com.huawei.android.vsim.interfaces.message.GetRecommendProductsRsp;
import com.huawei.android.vsim.interfaces.message.GetTagProductsReq;
import com.huawei.android.vsim.interfaces.message.GetTagProductsRsp;
import com.huawei.android.vsim.interfaces.message.GetTokenKeysReq;
import com.huawei.android.vsim.interfaces.message.GetTokenKeysRsp;
import com.huawei.android.vsim.interfaces.message.GetTokenReq;
import com.huawei.android.vsim.interfaces.message.GetTokenRsp;
import com.huawei.android.vsim.interfaces.message.LoginReq;
import com.huawei.android.vsim.interfaces.message.LoginRsp;
import com.huawei.android.vsim.interfaces.message.ReportAgreementReq;
import com.huawei.android.vsim.interfaces.message.ReportDeviceTokenReq;
import com.huawei.android.vsim.interfaces.message.ReportFreeTrafficAgreementReq;
import com.huawei.android.vsim.interfaces.message.TerminateExpReq;
import com.huawei.android.vsim.interfaces.message.UpdateParametersReq;
import com.huawei.android.vsim.interfaces.message.UpdateParametersRsp;
import com.huawei.android.vsim.interfaces.message.VSimResponse;
import com.huawei.android.vsim.paystate.model.PayOrderData;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.concurrent.interfaces.OnResultListener;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.service.ta.TaVersionService;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.json.JSONArray;

/**
 * Every operation pairs a request class with a response class, and login is the only one here that
 * sends its request without setting the challenge flag.
 */
public class ServerInterface02 extends BaseServerInterface {
    /**
     * Log tag used by the debug lines in reportAgreement and getAvailableServices.
     */
    private static final String TAG = "ServerInterface02";

    /**
     * ServerInterface02构造函数
     *
     * @param name 名称
     */
    public ServerInterface02(String name) {
        // The name is only forwarded to the base class constructor.
        super(name);
    }

    /**
     * 获取可开通的Master网络事件信息列表
     *
     * @param masterType masterType
     * @return GetMastersEventsRsp 返回结果
     */
    public GetMastersEventsRsp getMastersEvents(int masterType) {
        GetMastersEventsReq request = new GetMastersEventsReq(masterType);
        request.setNeedChallenge(true);
        // Blocks the calling thread for the whole request, so call this overload from a worker
        // thread or use the Future variant instead.
        return request(request, GetMastersEventsRsp.class);
    }

    /**
     * 获取可开通的Master网络事件信息列表
     *
     * @param masterType masterType
     * @param listener   OnResultListener<GetMastersEventsRsp>
     * @return Future<GetMastersEventsRsp>
     */
    public Future<GetMastersEventsRsp> getMastersEvents(int masterType,
        OnResultListener<GetMastersEventsRsp> listener) {
        // GetMastersEventsCallable calls the listener even when the response is null, unlike the
        // getMasters wrapper below.
        return submit(new GetMastersEventsCallable(masterType, listener));
    }

    /**
     * 获取可用的Master列表
     *
     * @param taProduceMode taProduceMode
     * @param pageId        pageId
     * @param refresh       refresh
     * @return GetMastersRsp 返回结果
     */
    public GetMastersRsp getMasters(int taProduceMode, int pageId, boolean refresh) {
        // The TA version is looked up through Hive on every call, so a version change affects the
        // next request without rebuilding this object.
        int currTaVersion = Hive.INST.route(TaVersionService.class).getCurrTaVersion();
        // TA版本5、6使用GetMasterReq
        if (currTaVersion == 5 || currTaVersion == 6) {
            // On this path only the version is sent, and taProduceMode, pageId and refresh are
            // ignored: version 6 yields GetMasterReq(6), while version 7 falls through to
            // GetMastersReq with all three arguments.
            GetMasterReq request = new GetMasterReq(currTaVersion);
            request.setNeedChallenge(true);
            return request(request, GetMastersRsp.class);
        } else {
            GetMastersReq request = new GetMastersReq(taProduceMode, pageId, refresh);
            request.setNeedChallenge(true);
            return request(request, GetMastersRsp.class);
        }
    }

    /**
     * 获取可用Master列表，异步接口
     *
     * @param taProduceMode taProduceMode
     * @param pageId        pageId
     * @param resultListener      OnResultListener<GetMastersRsp>
     * @param refresh       refresh
     * @return Future<GetMastersRsp>
     */
    public Future<GetMastersRsp> getMasters(int taProduceMode, int pageId,
        OnResultListener<GetMastersRsp> resultListener, boolean refresh) {
        // The parameters are captured by the anonymous Callable, which requires them to be
        // effectively final.
        return submit(new Callable() {
            @Override
            public GetMastersRsp call() throws Exception {
                GetMastersRsp getMastersRsp = null;
                try {
                    getMastersRsp = getMasters(taProduceMode, pageId, refresh);
                    return getMastersRsp;
                } finally {
                    // If getMasters throws, getMastersRsp is still null, so the listener is
                    // skipped and the exception leaves call(); the listener fires only for a
                    // non-null response.
                    if (resultListener != null && getMastersRsp != null) {
                        resultListener.onResult(getMastersRsp);
                    }
                }
            }
        });
    }

    /***
     * 获取用户帐号ID
     *
     * @return GetAccountIdRsp 返回结果
     */
    public GetAccountIdRsp getAccountId() {
        GetAccountIdReq request = new GetAccountIdReq();
        request.setNeedChallenge(true);
        return request(request, GetAccountIdRsp.class);
    }

    /***
     * 获取用户支付密钥
     *
     * @param accountId accountId
     * @return GetTokenKeysRsp
     */
    public GetTokenKeysRsp getTokenKeys(String accountId) {
        GetTokenKeysReq request = new GetTokenKeysReq();
        // The account id is carried in the request's aid field.
        request.setAid(accountId);
        request.setNeedChallenge(true);
        return request(request, GetTokenKeysRsp.class);
    }

    /***
     * 获取用户令牌
     *
     * @param accountId accountId
     * @param format    令牌类型
     * @return GetTokenRsp
     */
    public GetTokenRsp getToken(String accountId, int format) {
        GetTokenReq request = new GetTokenReq();
        request.setAid(accountId);
        // format is passed as the token type, so callers choose the token kind with this int.
        request.setTokenType(format);
        request.setNeedChallenge(true);
        return request(request, GetTokenRsp.class);
    }

    /***
     * 确认Slave下载状态
     *
     * @param orderId     orderId
     * @param cidlist     cidlist
     * @param downloadInd downloadInd
     * @return VSimResponse
     */
    public VSimResponse confirm(String orderId, String cidlist, int downloadInd) {
        // This overload identifies the order by an id string, while the next one takes a
        // JSONArray; both send the same request type with the same cidlist and downloadInd.
        ConfirmReq request = new ConfirmReq(orderId, cidlist, downloadInd);
        request.setNeedChallenge(true);
        return request(request, VSimResponse.class);
    }

    /***
     * 确认Slave下载状态
     *
     * @param json        json
     * @param cidlist     cidlist
     * @param downloadInd downloadInd
     * @return VSimResponse
     */
    public VSimResponse confirm(JSONArray json, String cidlist, int downloadInd) {
        ConfirmReq request = new ConfirmReq(json, cidlist, downloadInd);
        request.setNeedChallenge(true);
        return request(request, VSimResponse.class);
    }

    /**
     * 确认Slave下载状态 异步接口
     *
     * @param orderId         orderId
     * @param cidlist         cidlist
     * @param downloadInd     downloadInd
     * @param resultListener        OnResultListener
     * @return Future<VSimResponse>
     */
    public Future<VSimResponse> confirm(String orderId, String cidlist, int downloadInd,
        OnResultListener<VSimResponse> resultListener) {
        // The listener is skipped when confirm throws or returns null, so a failed call gives no
        // callback, only the Future's outcome.
        return submit(new Callable() {
            @Override
            public VSimResponse call() throws Exception {
                VSimResponse vSimResponse = null;
                try {
                    vSimResponse = confirm(orderId, cidlist, downloadInd);
                    return vSimResponse;
                } finally {
                    if (resultListener != null && vSimResponse != null) {
                        resultListener.onResult(vSimResponse);
                    }
                }
            }
        });
    }

    /**
     * 确认slave下载状态接口
     *
     * @param json            json
     * @param cidlist         cidlist
     * @param downloadInd     downloadInd
     * @param resultListener  OnResultListener
     * @return Future<VSimResponse>
     */
    public Future<VSimResponse> confirm(JSONArray json, String cidlist, int downloadInd,
        OnResultListener<VSimResponse> resultListener) {
        // Same wrapping as the string overload, but it delegates to the JSONArray confirm.
        return submit(new Callable() {
            @Override
            public VSimResponse call() throws Exception {
                VSimResponse vSimResponse = null;
                try {
                    vSimResponse = confirm(json, cidlist, downloadInd);
                    return vSimResponse;
                } finally {
                    if (resultListener != null && vSimResponse != null) {
                        resultListener.onResult(vSimResponse);
                    }
                }
            }
        });
    }

    /***
     * 续订
     *
     * @return VSimResponse
     */
    public VSimResponse extend() {
        ExtendReq request = new ExtendReq();
        request.setNeedChallenge(true);
        return request(request, VSimResponse.class);
    }

    /**
     * 续订,异步接口
     *
     * @param resultListener resultListener
     * @return Future<VSimResponse>
     */
    public Future<VSimResponse> extend(final OnResultListener<VSimResponse> resultListener) {
        // The listener only receives a non-null result, and any exception from extend leaves
        // call() after the finally block.
        return submit(new Callable() {
            @Override
            public VSimResponse call() throws Exception {
                VSimResponse vSimResponse = null;
                try {
                    vSimResponse = extend();
                    return vSimResponse;
                } finally {
                    if (resultListener != null && vSimResponse != null) {
                        resultListener.onResult(vSimResponse);
                    }
                }
            }
        });
    }

    /**
     * 更新参数接口
     *
     * @return UpdateParametersRsp
     */
    public UpdateParametersRsp updateParameters() {
        UpdateParametersReq request = new UpdateParametersReq();
        request.setNeedChallenge(true);
        return request(request, UpdateParametersRsp.class);
    }

    /**
     * 更新参数接口,异步接口
     *
     * @param resultListener OnResultListener<UpdateParametersRsp>
     * @return Future<UpdateParametersRsp>
     */
    public Future<UpdateParametersRsp> updateParameters(final OnResultListener<UpdateParametersRsp> resultListener) {
        // The listener is not called when the response is null.
        return submit(new UpdateParameterCallable(resultListener));
    }

    /**
     * 获取推荐套餐列表接口
     *
     * @param masterId 主卡id
     * @return GetRecommendProductsRsp
     */
    GetRecommendProductsRsp getRecommendProducts(long masterId) {
        // Package-private, so only classes in this package can call it; the master id goes into
        // the request constructor.
        GetRecommendProductsReq req = new GetRecommendProductsReq(masterId);
        req.setNeedChallenge(true);
        return request(req, GetRecommendProductsRsp.class);
    }

    /**
     * 获取可用活动接口
     *
     * @return GetAvailableEventRsp
     */
    GetAvailableEventRsp getAvailableEvent() {
        // Package-private, and takes no arguments beyond the challenge flag.
        GetAvailableEventReq req = new GetAvailableEventReq();
        req.setNeedChallenge(true);
        return request(req, GetAvailableEventRsp.class);
    }

    /**
     * 获取套餐列表接口
     *
     * @param page     页码
     * @param pageSize 页面大小
     * @param sort     排序
     * @param type     类型
     * @return GetProductsRsp
     */
    public GetProductsRsp getProducts(int page, int pageSize, String sort, int type) {
        // All four paging and filter values are passed into the request constructor unchanged.
        GetProductsReq req = new GetProductsReq(page, pageSize, sort, type);
        req.setNeedChallenge(true);
        return request(req, GetProductsRsp.class);
    }

    /**
     * 获取标签产品列表
     *
     * @param page     页码
     * @param pageSize 页面大小
     * @param id       标签id
     * @return GetTagProductsRsp获取标签产品列表返回消息
     */
    public GetTagProductsRsp getTagProducts(int page, int pageSize, Integer id) {
        // id is a boxed Integer, so a null tag id can be passed through to the request
        // constructor.
        GetTagProductsReq req = new GetTagProductsReq(page, pageSize, id);
        req.setNeedChallenge(true);
        return request(req, GetTagProductsRsp.class);
    }

    /***
     * 上报用户协议
     *
     * @return VSimResponse
     */
    public VSimResponse reportAgreement() {
        LogX.d(TAG, "reportAgreement sync");
        ReportAgreementReq request = new ReportAgreementReq();
        request.setNeedChallenge(true);
        return request(request, VSimResponse.class);
    }

    /**
     * 上报用户协议,异步接口
     *
     * @param resultListener OnResultListener<VSimResponse>
     * @return Future<VSimResponse>
     */
    public Future<VSimResponse> reportAgreement(final OnResultListener<VSimResponse> resultListener) {
        return submit(new Callable() {
            @Override
            public VSimResponse call() throws Exception {
                VSimResponse vSimResponse = null;
                try {
                    vSimResponse = reportAgreement();
                    return vSimResponse;
                } finally {
                    // Unlike the confirm and extend wrappers, this one calls the listener even
                    // when vSimResponse is null, for example when reportAgreement threw, so
                    // listeners must accept a null argument.
                    if (resultListener != null) {
                        resultListener.onResult(vSimResponse);
                    }
                }
            }
        });
    }

    /***
     * 查询订单状态接口
     *
     * @param type type
     * @param data PayOrderData
     * @return GetPayStatusRsp
     */
    public GetPayStatusRsp getPayStatus(int type, PayOrderData data) {
        GetPayStatusReq request = new GetPayStatusReq(type, data);
        request.setNeedChallenge(true);
        return request(request, GetPayStatusRsp.class);
    }

    /**
     * 查询订单状态接口，异步接口
     *
     * @param type         type
     * @param data         PayOrderData
     * @param resultListener resultListener
     * @return Future<GetPayStatusRsp>
     */
    public Future<GetPayStatusRsp> getPayStatus(int type, PayOrderData data,
        final OnResultListener<GetPayStatusRsp> resultListener) {
        return submit(new Callable() {
            @Override
            public GetPayStatusRsp call() throws Exception {
                GetPayStatusRsp getPayStatusRsp = null;
                try {
                    getPayStatusRsp = getPayStatus(type, data);
                    return getPayStatusRsp;
                } finally {
                    // The listener is called with null when getPayStatus throws or returns null.
                    if (resultListener != null) {
                        resultListener.onResult(getPayStatusRsp);
                    }
                }
            }
        });
    }

    /***
     * 用户活动的可用服务查询
     *
     * @return GetAvailableServicesRsp
     */
    public GetAvailableServicesRsp getAvailableServices(int subs, int invokeScene) {
        // invokeScene is logged before the request is built; subs goes into the constructor and
        // invokeScene is set afterwards.
        LogX.d(TAG, "getAvailableServicesInvokeScene:" + invokeScene);
        GetAvailableServicesReq request = new GetAvailableServicesReq(subs);
        request.setNeedChallenge(true);
        request.setInvokeScene(invokeScene);
        return request(request, GetAvailableServicesRsp.class);
    }

    /**
     * 上报免流量协议
     *
     * @param cardId cardId
     * @param agType agType
     * @return VSimResponse
     */
    public VSimResponse reportFreeTrafficAgreement(int cardId, int agType) {
        // cardId and agType are passed straight into the request constructor.
        ReportFreeTrafficAgreementReq request = new ReportFreeTrafficAgreementReq(cardId, agType);
        request.setNeedChallenge(true);
        return request(request, VSimResponse.class);
    }

    /**
     * 上报免流量协议，异步接口
     *
     * @param cardId         cardId
     * @param agType         agType
     * @param resultListener resultListener
     * @return Future<VSimResponse>
     */
    public Future<VSimResponse> reportFreeTrafficAgreement(final int cardId, final int agType,
        final OnResultListener<VSimResponse> resultListener) {
        return submit(new Callable() {
            @Override
            public VSimResponse call() throws Exception {
                VSimResponse vSimResponse = null;
                try {
                    vSimResponse = reportFreeTrafficAgreement(cardId, agType);
                    return vSimResponse;
                } finally {
                    // The listener is reached with null when the call fails, so the callback alone
                    // does not prove success.
                    if (resultListener != null) {
                        resultListener.onResult(vSimResponse);
                    }
                }
            }
        });
    }

    /**
     * 同步接口，上报deviceToken
     *
     * @param deviceToken deviceToken字符串
     * @return VSimResponse
     */
    public VSimResponse reportDeviceToken(String deviceToken) {
        // The token string is passed into the request constructor unchanged.
        ReportDeviceTokenReq request = new ReportDeviceTokenReq(deviceToken);
        request.setNeedChallenge(true);
        return request(request, VSimResponse.class);
    }

    /**
     * 异步接口，上报deviceToken
     *
     * @param resultListener resultListener
     * @return Future<VSimResponse>
     */
    public Future<VSimResponse> reportDeviceToken(final String deviceToken,
        final OnResultListener<VSimResponse> resultListener) {
        return submit(new Callable() {
            @Override
            public VSimResponse call() throws Exception {
                VSimResponse vSimResponse = null;
                try {
                    vSimResponse = reportDeviceToken(deviceToken);
                    return vSimResponse;
                } finally {
                    // The listener is called with null when reportDeviceToken fails.
                    if (resultListener != null) {
                        resultListener.onResult(vSimResponse);
                    }
                }
            }
        });
    }

    /**
     * 同步接口，过期实体卡接口
     *
     * @param couponId 实体码号
     * @return VSimResponse
     */
    public VSimResponse terminateExpCoupon(String couponId) {
        // The coupon id is passed into the request constructor unchanged.
        TerminateExpReq request = new TerminateExpReq(couponId);
        request.setNeedChallenge(true);
        return request(request, VSimResponse.class);
    }

    /**
     * 异步接口，过期实体卡接口
     *
     * @param resultListener resultlistener
     * @return Future<VSimResponse>
     */
    public Future<VSimResponse> terminateExpCoupon(final String couponId,
        final OnResultListener<VSimResponse> resultListener) {
        return submit(new Callable() {
            @Override
            public VSimResponse call() throws Exception {
                VSimResponse vSimResponse = null;
                try {
                    vSimResponse = terminateExpCoupon(couponId);
                    return vSimResponse;
                } finally {
                    // The listener is called with null when terminateExpCoupon fails.
                    if (resultListener != null) {
                        resultListener.onResult(vSimResponse);
                    }
                }
            }
        });
    }

    /**
     * 登录
     *
     * @param code code
     * @param termial   termial
     * @return LoginRsp
     */
    public LoginRsp login(String code, String termial) {
        // Unlike every other request in this class, no challenge flag is set here.
        LoginRsp vLoginRsp = request(new LoginReq(code, termial), LoginRsp.class);
        return vLoginRsp;
    }

    /**
     * Non-static inner class, so call() can invoke the enclosing instance's updateParameters.
     */
    class UpdateParameterCallable implements Callable {
        private OnResultListener<UpdateParametersRsp> listener;

        /**
         * 构造方法
         *
         * @param listener 回调
         */
        public UpdateParameterCallable(OnResultListener<UpdateParametersRsp> listener) {
            this.listener = listener;
        }

        @Override
        public UpdateParametersRsp call() throws Exception {
            UpdateParametersRsp rsp = null;
            try {
                rsp = updateParameters();
                return rsp;
            } finally {
                // A null response or an exception from updateParameters leaves the listener
                // uncalled.
                if (listener != null && rsp != null) {
                    listener.onResult(rsp);
                }
            }
        }
    }

    /**
     * The field named masterId holds the value that getMastersEvents received as masterType.
     */
    class GetMastersEventsCallable implements Callable {
        private OnResultListener<GetMastersEventsRsp> listener;
        private int masterId;

        /**
         * 构造方法
         *
         * @param listener 回调
         * @param masterId     masterId
         */
        public GetMastersEventsCallable(int masterId, OnResultListener<GetMastersEventsRsp> listener) {
            // The constructor takes the id first and the listener second, the reverse of the field
            // order.
            this.listener = listener;
            this.masterId = masterId;
        }

        @Override
        public GetMastersEventsRsp call() throws Exception {
            GetMastersEventsRsp getMastersEventsRsp = null;
            try {
                getMastersEventsRsp = getMastersEvents(masterId);
                return getMastersEventsRsp;
            } finally {
                // No null check on the response here, so the listener may receive null when
                // getMastersEvents throws or returns null.
                if (listener != null) {
                    listener.onResult(getMastersEventsRsp);
                }
            }
        }
    }
}
