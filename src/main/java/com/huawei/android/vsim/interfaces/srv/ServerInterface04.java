/*
 * Wraps each server call of this group as a method that builds a typed request message, usually
 * marks it for the challenge, and hands it to the inherited request method with the expected
 * response class, returning what that call yields. getCoverage and setArrivalExecute never touch
 * the challenge flag, queryHomeCountryInfo clears it explicitly, and every other call sets it. The
 * two asynchronous overloads, getCoverage and getPopupPolicy, wrap the synchronous method in a
 * Callable given to the inherited submit and report the result to an OnResultListener from a
 * finally block, each with its own null rule. queryInterfaceDataVer alone uses the five-argument
 * request form.
 */
package com.huawei.android.vsim.interfaces.srv;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.interfaces.message.DiscountCouponReq;
import com.huawei.android.vsim.interfaces.message.DiscountCouponRsp;
import com.huawei.android.vsim.interfaces.message.GetConfigDataReq;
import com.huawei.android.vsim.interfaces.message.GetConfigDataRsp;
import com.huawei.android.vsim.interfaces.message.GetFlightReq;
import com.huawei.android.vsim.interfaces.message.GetFlightRsp;
import com.huawei.android.vsim.interfaces.message.GetPopupPolicyReq;
import com.huawei.android.vsim.interfaces.message.GetPopupPolicyRsp;
import com.huawei.android.vsim.interfaces.message.GetTryPolicyReq;
import com.huawei.android.vsim.interfaces.message.GetTryPolicyRsp;
import com.huawei.android.vsim.interfaces.message.GetUserConfigDataReq;
import com.huawei.android.vsim.interfaces.message.GetUserConfigDataRsp;
import com.huawei.android.vsim.interfaces.message.QueryCityReq;
import com.huawei.android.vsim.interfaces.message.QueryCityRsp;
import com.huawei.android.vsim.interfaces.message.QueryHomeCountryInfoReq;
import com.huawei.android.vsim.interfaces.message.QueryHomeCountryInfoRsp;
import com.huawei.android.vsim.interfaces.message.QueryInterfaceDataVerReq;
import com.huawei.android.vsim.interfaces.message.QueryInterfaceDataVerRsp;
import com.huawei.android.vsim.interfaces.message.QueryMccReq;
import com.huawei.android.vsim.interfaces.message.QueryMccRsp;
import com.huawei.android.vsim.interfaces.message.QueryNotificationPolicyReq;
import com.huawei.android.vsim.interfaces.message.QueryNotificationPolicyRsp;
import com.huawei.android.vsim.interfaces.message.QuerySyncConfigReq;
import com.huawei.android.vsim.interfaces.message.QuerySyncConfigRsp;
import com.huawei.android.vsim.interfaces.message.QueryTravelsReq;
import com.huawei.android.vsim.interfaces.message.QueryTravelsRsp;
import com.huawei.android.vsim.interfaces.message.QueryUserLabelsReq;
import com.huawei.android.vsim.interfaces.message.QueryUserLabelsRsp;
import com.huawei.android.vsim.interfaces.message.ReportBaseStationQualityReq;
import com.huawei.android.vsim.interfaces.message.ReportDeviceInfoReq;
import com.huawei.android.vsim.interfaces.message.ReportNetworkQualityReq;
import com.huawei.android.vsim.interfaces.message.Reporta2pEventReq;
import com.huawei.android.vsim.interfaces.message.SetArrivalExecuteReq;
import com.huawei.android.vsim.interfaces.message.SetArrivalExecuteRsp;
import com.huawei.android.vsim.interfaces.message.SyncConfigDataCondition;
import com.huawei.android.vsim.interfaces.message.VSimGetCoverageReq;
import com.huawei.android.vsim.interfaces.message.VSimGetCoverageRsp;
import com.huawei.android.vsim.interfaces.message.VSimResponse;
import com.huawei.android.vsim.logic.basestationcheck.model.ReportBaseStation;
import com.huawei.android.vsim.logic.networkquality.QualityIndex;
import com.huawei.skytone.base.concurrent.interfaces.OnResultListener;
import com.huawei.skytone.support.data.model.interfaces.InterfaceVer;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * 04接口访问
 */
public class ServerInterface04 extends BaseServerInterface
{
    /**
     * Keeps no state of its own: the server address goes to the base class, whose request or
     * submit helper is what every method below calls.
     */
    public ServerInterface04(String serverUrl) {
        super(serverUrl);
    }

    /**
     * 同步调用获取覆盖信息
     * 
     * @return 网络覆盖
     */
    public VSimGetCoverageRsp getCoverage()
    {
        // No challenge flag is set here, so the request goes out with whatever default
        // VSimGetCoverageReq carries; this is one of only two calls in the class that skip
        // setNeedChallenge.
        return request(new VSimGetCoverageReq(), VSimGetCoverageRsp.class);
    }

    /**
     * 异步调用获取覆盖信息
     * 
     * @return 异步回调的Future
     */
    public Future<VSimGetCoverageRsp> getCoverage(
            final OnResultListener<VSimGetCoverageRsp> listener) {
        // Runs the synchronous getCoverage inside a Callable handed to submit, so the caller gets
        // a Future plus an optional callback for the same response.
        return submit(new Callable<VSimGetCoverageRsp>() {
            @Override
            public VSimGetCoverageRsp call() throws Exception {
                // Starts as null so the finally block can tell whether getCoverage produced a
                // response before control left the try block.
                VSimGetCoverageRsp rsp = null;
                try {
                    rsp = getCoverage();
                    return rsp;
                } finally {
                    // Both checks matter: listener may be passed as null, and rsp is still null
                    // when getCoverage threw or returned null, in which case no callback happens
                    // and any exception leaves call() without notifying the listener.
                    if (listener != null && rsp != null) {
                        listener.onResult(rsp);
                    }
                }
            }
        });
    }

    /**
     * 基础配置查询
     */
    public QuerySyncConfigRsp querySyncConfig()
    {

        // Built with no arguments; the challenge flag is the only setting before the request is
        // sent.
        QuerySyncConfigReq req = new QuerySyncConfigReq();

        // 标识该请求需要加密填充CS
        req.setNeedChallenge(true);

        return request(req, QuerySyncConfigRsp.class);
    }


    /**
     * 试用策略查询
     *
     * @param flag
     */
    public GetTryPolicyRsp getTryPolicy(int flag) {

        // The flag is passed into the request constructor unchanged; this method does no range
        // check on it.
        GetTryPolicyReq req = new GetTryPolicyReq(flag);

        // 标识该请求需要加密填充CS
        req.setNeedChallenge(true);

        // 执行请求(同步调用)，并自动扭转为响应类型
        return request(req, GetTryPolicyRsp.class);
    }

    /**
     * 基础数据获取
     *
     * @param type
     * @param condition
     */
    public GetConfigDataRsp getConfigData(int[] type, SyncConfigDataCondition condition) {

        // Both the type array and the condition object are handed to the request as given, with no
        // null or empty check here.
        GetConfigDataReq req = new GetConfigDataReq(type, condition);

        // 标识该请求需要加密填充CS
        req.setNeedChallenge(true);

        // 执行请求(同步调用)，并自动扭转为响应类型
        return request(req, GetConfigDataRsp.class);
    }

    /**
     * 用户基础数据获取
     *
     * @param type
     * @param version
     */
    public GetUserConfigDataRsp getUserConfigData(int[] type, int[] version) {

        // type and version arrays go into the request unchanged; this method does not check that
        // their lengths match.
        GetUserConfigDataReq req = new GetUserConfigDataReq(type, version);

        // 标识该请求需要加密填充CS
        req.setNeedChallenge(true);

        // 执行请求(同步调用)，并自动扭转为响应类型
        return request(req, GetUserConfigDataRsp.class);
    }

    /**
     * 飞行航班及目的城市
     *
     * @param flight
     */
    public QueryCityRsp queryCity(QueryCityReq.FlightInfo flight) {

        // The flight data is attached through a setter after construction rather than through the
        // constructor, and both it and the challenge flag are in place before request sends the
        // message.
        QueryCityReq req = new QueryCityReq();

        // 标识该请求需要加密填充CS
        req.setNeedChallenge(true);
        req.setFlight(flight);

        // 执行请求(同步调用)，并自动扭转为响应类型
        return request(req, QueryCityRsp.class);
    }

    /**
     * 弹窗查询
     *
     * @param policyIds
     */
    public GetPopupPolicyRsp getPopupPolicy(String policyIds) {

        // policyIds is a single string passed through as received; any splitting or format is left
        // to the request class.
        GetPopupPolicyReq req = new GetPopupPolicyReq(policyIds);

        // 标识该请求需要加密填充CS
        req.setNeedChallenge(true);

        // 执行请求(同步调用)，并自动扭转为响应类型
        return request(req, GetPopupPolicyRsp.class);
    }

    /**
     * getPopupPolicy
     *
     * @param policyIds String
     * @param listener OnResultListener<GetPopupPolicyRsp>
     * @return Future<GetPopupPolicyRsp>
     */
    public Future<GetPopupPolicyRsp> getPopupPolicy(@NonNull final String policyIds,
            @NonNull final OnResultListener<GetPopupPolicyRsp> listener) {
        // Unlike the coverage overload, this one calls the listener unconditionally, which is why
        // both parameters are marked NonNull.
        return submit(new Callable<GetPopupPolicyRsp>() {
            @Override
            public GetPopupPolicyRsp call() throws Exception {
                GetPopupPolicyRsp rsp = null;
                try {
                    rsp = getPopupPolicy(policyIds);
                    return rsp;
                } finally {
                    // Runs even when getPopupPolicy threw or returned null, so the listener must
                    // accept a null response; after an exception it is called with null before the
                    // exception leaves call().
                    listener.onResult(rsp);
                }
            }
        });
    }

    /**
     * 到达目的地执行设置
     *
     * @param switchFlag
     * @param id
     * @param eidClass
     * @param resuleFlag
     */
    public SetArrivalExecuteRsp setArrivalExecute(final int switchFlag, final String id,
            final int eidClass, final String resuleFlag) {

        // No challenge flag is set for this call, unlike most in the class; the four arguments
        // reach the request constructor in the order received.
        SetArrivalExecuteReq req =
                new SetArrivalExecuteReq(switchFlag, id, eidClass, resuleFlag);
        // The request goes out with the default challenge setting of SetArrivalExecuteReq.
        return request(req, SetArrivalExecuteRsp.class);
    }

    /**
     * 获取航班信息
     *
     * @param date
     * @param flightNo
     * @param departCodeIATA
     * @param destCodeIATA
     */
    public GetFlightRsp getFlightInfo(String date, String flightNo,
            String departCodeIATA, String destCodeIATA) {

        // 将具体请求参数包装为请求对象
        GetFlightReq req = new GetFlightReq(date, flightNo, departCodeIATA,
                destCodeIATA);

        // 标识该请求需要加密填充CS
        req.setNeedChallenge(true);

        // 执行请求(同步调用)，并自动扭转为响应类型
        return request(req, GetFlightRsp.class);
    }

    /**
     * MCC查询
     *
     * @param mcc
     * @param ver
     */
    public QueryMccRsp queryMcc(String mcc, String ver) {

        // Both mcc and the version string are passed to the request untouched.
        QueryMccReq req = new QueryMccReq(mcc, ver);

        // 标识该请求需要加密填充CS
        req.setNeedChallenge(true);

        // 执行请求(同步调用)，并自动扭转为响应类型
        return request(req, QueryMccRsp.class);
    }

    /**
     * 用户Label查询
     */
    public QueryUserLabelsRsp queryUserLabels() {

        // Takes no parameters; the request is sent with only the challenge flag set.
        QueryUserLabelsReq req = new QueryUserLabelsReq();
        // 标识该请求需要加密填充CS
        req.setNeedChallenge(true);
        // 执行请求(同步调用)，并自动扭转为响应类型
        return request(req, QueryUserLabelsRsp.class);
    }

    /**
     * 查询消息通知策略
     *
     * @param version
     */
    public QueryNotificationPolicyRsp queryNotificationPolicy(String version) {

        // The version string is the only input and is forwarded unchanged.
        QueryNotificationPolicyReq req = new QueryNotificationPolicyReq(
                version);
        // 标识该请求需要加密填充CS
        req.setNeedChallenge(true);
        // 执行请求(同步调用)，并自动扭转为响应类型
        return request(req, QueryNotificationPolicyRsp.class);
    }

    /**
     * @param imeis
     * @param udid
     * @param sdkVersion
     * @param resourceVer
     * @param appVer
     */
    protected VSimResponse reportDeviceInfo(List<String> imeis, String udid, String sdkVersion,
            String resourceVer, String appVer) {
        // Protected, so only this package and subclasses can send the report; the result is read
        // as the generic VSimResponse because no dedicated response type is used.
        ReportDeviceInfoReq req =
                new ReportDeviceInfoReq(imeis, udid, sdkVersion, resourceVer, appVer);
        req.setNeedChallenge(true);
        // 同步调用，返回实际可识别的实例
        return request(req, VSimResponse.class);
    }

    /**
     * QueryTravels
     *
     * @param fromDate String
     * @param toDates String[]
     * @param queryType int
     * @param eid String
     * @param leanId boolean
     * @return QueryTravelsRsp
     */
    public QueryTravelsRsp queryTravels(String fromDate, String[] toDates,
            int queryType, String eid, boolean leanId) {
        // All five arguments, including the leanId boolean, are forwarded to the request
        // constructor in the same order.
        QueryTravelsReq req = new QueryTravelsReq(fromDate, toDates, queryType, eid, leanId);
        req.setNeedChallenge(true);
        // 同步调用，返回实际可识别的实例
        return request(req, QueryTravelsRsp.class);
    }

    /**
     * reporta2pEventReq
     *
     * @param ipcChangeEventId String
     * @param attachmentNumbers String
     * @param deviceOnLineStatus int
     * @return VSimResponse
     */
    protected VSimResponse reporta2pEventReq(String ipcChangeEventId, String attachmentNumbers,
            int deviceOnLineStatus) {
        // Protected like the other report calls; the three values go straight into the request and
        // the reply is parsed as a plain VSimResponse.
        Reporta2pEventReq req =
                new Reporta2pEventReq(ipcChangeEventId, attachmentNumbers, deviceOnLineStatus);
        req.setNeedChallenge(true);
        // 同步调用，返回实际可识别的实例
        return request(req, VSimResponse.class);
    }

    /**
     * 上报网络质量测试数据信息
     *
     * @param qualityIndexs 网络质量测试数据信息
     * @return 上报结果信息
     */
    protected VSimResponse reportNetworkQualityReq(List<QualityIndex> qualityIndexs) {
        // The list is passed as is; an empty or null list is not filtered out before sending.
        ReportNetworkQualityReq req = new ReportNetworkQualityReq(qualityIndexs);
        req.setNeedChallenge(true);
        // 同步调用，返回实际可识别的实例
        return request(req, VSimResponse.class);
    }

    /**
     * 获取优惠券接口
     *
     * @param countryTag 流量包mcc信息，国家编号
     * @return 优惠券信息
     */
    DiscountCouponRsp getDiscountCouponInfos(String countryTag) {
        // Package-private, so only classes in this package can fetch coupons; countryTag is
        // forwarded unchanged.
        DiscountCouponReq req = new DiscountCouponReq(countryTag);
        req.setNeedChallenge(true);
        return request(req, DiscountCouponRsp.class);
    }

    /**
     * 查询归属国家信息接口（无需challenge）
     *
     * @param mcc mcc
     * @return 归属国家信息
     */
    protected QueryHomeCountryInfoRsp queryHomeCountryInfo(String mcc) {
        // The only call in this class that clears the challenge flag explicitly rather than
        // setting it or leaving the default.
        QueryHomeCountryInfoReq req = new QueryHomeCountryInfoReq(mcc);
        // Setting false here makes the choice explicit instead of relying on the request class
        // default.
        req.setNeedChallenge(false);
        return request(req, QueryHomeCountryInfoRsp.class);
    }

    /**
     * 接口版本信息查询
     *
     * @param verInfos 接口版本
     * @param userTag 用户标签
     * @return 各个接口的处理结果
     */
    QueryInterfaceDataVerRsp queryInterfaceDataVer(List<InterfaceVer> verInfos, String userTag) {
        // Only verInfos goes into the request object; userTag is not part of the message and is
        // passed to request instead.
        QueryInterfaceDataVerReq req = new QueryInterfaceDataVerReq(verInfos);
        req.setNeedChallenge(true);
        // Uses the longer request form, adding true, the user tag and -1 after the response class;
        // every other call here uses the two-argument form.
        return request(req, QueryInterfaceDataVerRsp.class, true, userTag, -1);
    }

    /**
     * 上报基站质量测试数据信息
     *
     * @param baseStationData 基站质量测试数据信息
     * @return 上报结果信息
     */
    protected VSimResponse reportBaseStationQualityReq(List<ReportBaseStation> baseStationData) {
        // Same pattern as reportNetworkQualityReq: the list is forwarded unchanged and the reply
        // is read as a generic VSimResponse.
        ReportBaseStationQualityReq req = new ReportBaseStationQualityReq(baseStationData);
        req.setNeedChallenge(true);
        // 同步调用，返回实际可识别的实例
        return request(req, VSimResponse.class);
    }
}
