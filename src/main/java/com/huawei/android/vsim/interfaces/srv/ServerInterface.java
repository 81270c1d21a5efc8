/*
 * Gives the app one shared facade for the server requests listed here, and each method hands its
 * call to one of four backend clients. The backends are created once with the singleton, each
 * keyed by its position in Config.SERVER_KEY_LIST. Nearly every method passes its arguments
 * straight through and returns the backend's result as is. Synchronous overloads return the
 * response object. Overloads taking an OnResultListener return the backend's Future. startService
 * and stopService fan out to all four backends in a fixed order.
 */
package com.huawei.android.vsim.interfaces.srv;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.interfaces.message.DiscountCouponRsp;
import com.huawei.android.vsim.interfaces.message.GetAccountIdRsp;
import com.huawei.android.vsim.interfaces.message.GetAvailableEventRsp;
import com.huawei.android.vsim.interfaces.message.GetAvailableServicesRsp;
import com.huawei.android.vsim.interfaces.message.GetConfigDataRsp;
import com.huawei.android.vsim.interfaces.message.GetFlightRsp;
import com.huawei.android.vsim.interfaces.message.GetLocationRsp;
import com.huawei.android.vsim.interfaces.message.GetMastersEventsRsp;
import com.huawei.android.vsim.interfaces.message.GetMastersRsp;
import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.android.vsim.interfaces.message.GetPayStatusRsp;
import com.huawei.android.vsim.interfaces.message.GetPopupPolicyRsp;
import com.huawei.android.vsim.interfaces.message.GetProductsRsp;
import com.huawei.android.vsim.interfaces.message.GetRecommendProductsRsp;
import com.huawei.android.vsim.interfaces.message.GetSlaveRsp;
import com.huawei.android.vsim.interfaces.message.GetStrategyRsp;
import com.huawei.android.vsim.interfaces.message.GetTagProductsRsp;
import com.huawei.android.vsim.interfaces.message.GetTokenKeysRsp;
import com.huawei.android.vsim.interfaces.message.GetTokenRsp;
import com.huawei.android.vsim.interfaces.message.GetTryPolicyRsp;
import com.huawei.android.vsim.interfaces.message.GetUserConfigDataRsp;
import com.huawei.android.vsim.interfaces.message.KeyAgreementRsp;
import com.huawei.android.vsim.interfaces.message.LoginRsp;
import com.huawei.android.vsim.interfaces.message.QueryCityReq;
import com.huawei.android.vsim.interfaces.message.QueryCityRsp;
import com.huawei.android.vsim.interfaces.message.QueryHomeCountryInfoRsp;
import com.huawei.android.vsim.interfaces.message.QueryInterfaceDataVerRsp;
import com.huawei.android.vsim.interfaces.message.QueryMccRsp;
import com.huawei.android.vsim.interfaces.message.QueryNotificationPolicyRsp;
import com.huawei.android.vsim.interfaces.message.QuerySwitchpolicyRsp;
import com.huawei.android.vsim.interfaces.message.QuerySyncConfigRsp;
import com.huawei.android.vsim.interfaces.message.QueryTravelsRsp;
import com.huawei.android.vsim.interfaces.message.QueryUserLabelsRsp;
import com.huawei.android.vsim.interfaces.message.ReportInvalidSimRsp;
import com.huawei.android.vsim.interfaces.message.SetArrivalExecuteRsp;
import com.huawei.android.vsim.interfaces.message.SyncConfigDataCondition;
import com.huawei.android.vsim.interfaces.message.UpdateParametersRsp;
import com.huawei.android.vsim.interfaces.message.VSimGetCoverageRsp;
import com.huawei.android.vsim.interfaces.message.VSimResponse;
import com.huawei.android.vsim.logic.basestationcheck.model.ReportBaseStation;
import com.huawei.android.vsim.logic.networkquality.QualityIndex;
import com.huawei.android.vsim.paystate.model.PayOrderData;
import com.huawei.skytone.base.concurrent.interfaces.OnResultListener;
import com.huawei.skytone.base.config.Config;
import com.huawei.skytone.base.sp.invalidsim.InvalidVSim;
import com.huawei.skytone.service.location.CellInfo;
import com.huawei.skytone.service.location.WifiInfo;
import com.huawei.skytone.support.data.model.interfaces.InterfaceVer;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

import org.json.JSONArray;

/**
 * 后台接口提供服务类
 */
public final class ServerInterface {
    /**
     * Indexes 0 to 3 of Config.SERVER_KEY_LIST feed the four backends in this order, so the list
     * must hold at least four keys or List.get throws when the singleton is first built.
     * Reordering the list changes which key each backend receives.
     */
    private final ServerInterface02 mServer02 = new ServerInterface02(Config.SERVER_KEY_LIST.get(0));

    private final ServerInterface03 mServer03 = new ServerInterface03(Config.SERVER_KEY_LIST.get(1));

    private final ServerInterface04 mServer04 = new ServerInterface04(Config.SERVER_KEY_LIST.get(2));

    private final ServerInterface06 mServer06 = new ServerInterface06(Config.SERVER_KEY_LIST.get(3));

    /**
     * volatile is what makes the double-checked lazy init in getInstance correct: without it,
     * another thread could see a non-null reference before the constructor's field writes are
     * visible.
     */
    private volatile static ServerInterface sInstance;

    /**
     * 单例接口
     *
     * @return ServerInterface
     */
    public static ServerInterface getInstance() {
        // The unlocked first check keeps the common path free of locking. The second check inside
        // the lock stops two threads that both saw null from building two instances.
        if (sInstance == null) {
            synchronized (ServerInterface.class) {
                if (sInstance == null) {
                    sInstance = new ServerInterface();
                }
            }
        }
        return sInstance;
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain the facade and the four
     * backend clients exist once per process.
     */
    private ServerInterface() {
    }

    /**
     * 密钥协商
     *
     * @param msgType 消息类型
     * @return 返回给应用侧相关结果
     */
    public KeyAgreementRsp keyAgreement(int msgType) {
        // Key agreement goes to mServer06 with the message type passed through.
        return mServer06.keyAgreement(msgType);
    }

    /**
     * Masters and master events go to mServer02.
     */
    public GetMastersRsp getMasters(int masterId, int condition, boolean needIntegrity) {
        return mServer02.getMasters(masterId, condition, needIntegrity);
    }

    public GetMastersEventsRsp getMastersEvents(final int eventId) {
        return mServer02.getMastersEvents(eventId);
    }

    /**
     * The listener overload returns the backend's Future directly; the facade neither waits on it
     * nor wraps the listener.
     */
    public Future<GetMastersEventsRsp> getMastersEvents(final int eventId,
            OnResultListener<GetMastersEventsRsp> listener) {
        return mServer02.getMastersEvents(eventId, listener);
    }

    /**
     * get slave service
     *
     * @param masterId      master id list
     * @param slaveId       slave id list
     * @param portraits     portraits list
     * @param resourceTypes resource type list
     * @param IMSI          imsi
     * @param iccid         iccid
     * @param phone_num     phone number
     * @param isNeedToCheck need to check
     * @return get slave response message
     */
    public GetSlaveRsp getSlave(Set<String> masterId, Set<String> slaveId, Set<String> portraits,
            Set<String> resourceTypes, String IMSI, String iccid, String phone_num, boolean isNeedToCheck) {
        // Slave lookup, strategy, online report and invalid-SIM report are handled by mServer03,
        // which serves no other method in this class.
        return mServer03.getSlave(masterId, slaveId, portraits, resourceTypes, IMSI, iccid, phone_num, isNeedToCheck);
    }

    /**
     * 从服务器获取策略
     *
     * @param IMSI   IMSI
     * @param iccid  iccid
     * @param type   type
     * @param token  设备Token
     * @param isNeedCheckIntegrity isNeedCheckIntegrity
     * @return 从服务器获取的策略　
     */
    public GetStrategyRsp getStrategy(final String IMSI, final String iccid, final int type, final String token,
            final boolean isNeedCheckIntegrity) {
        return mServer03.getStrategy(IMSI, iccid, type, token, isNeedCheckIntegrity);
    }

    /**
     * 上报终端状态
     *
     * @param scene 场景
     * @param state 终端当前的状态
     * @return 上报结果
     */
    public VSimResponse reportOnline(int scene, int state) {
        return mServer03.reportOnline(scene, state);
    }

    public ReportInvalidSimRsp reportInvalidSim(List<InvalidVSim> invalidSimList) {
        return mServer03.reportInvalidSim(invalidSimList);
    }

    /**
     * The public name ends in Rsp, but the backend call is querySwitchpolicy on mServer06, with no
     * arguments.
     */
    public QuerySwitchpolicyRsp querySwitchpolicyRsp() {
        return mServer06.querySwitchpolicy();
    }

    /**
     * 获取参数
     *
     * @param mParaName   参数类型
     * @param userId      用户唯一ID
     * @param needMAC     是否需要检查完整性
     * @return 参数值
     */
    public GetParametersRsp getParameters(int mParaName, int userId, boolean needMAC) {
        // Both getParameters overloads go to mServer06. The async one puts the listener before the
        // integrity flag, so the argument order differs between the two.
        return mServer06.getParameters(mParaName, userId, needMAC);
    }

    /**
     * 获取参数 异步调用（executor调用）
     *
     * @param mParaName   参数类型
     * @param userId      用户唯一ID
     * @param listener    结果回调
     * @param isNeedCheckIntegrity 是否需要检查完整性
     * @return 参数值
     */
    public Future<GetParametersRsp> getParameters(int mParaName, int userId, final OnResultListener<GetParametersRsp> listener,
            boolean isNeedCheckIntegrity) {
        return mServer06.getParameters(mParaName, userId, listener, isNeedCheckIntegrity);
    }

    /**
     * 获取更新的参数列表
     *
     * @return 参数列表
     */
    public UpdateParametersRsp updateParameters() {
        // Parameter updates go to mServer02, unlike getParameters, which goes to mServer06.
        return mServer02.updateParameters();
    }

    public Future<UpdateParametersRsp> updateParameters(final OnResultListener<UpdateParametersRsp> listener) {
        return mServer02.updateParameters(listener);
    }

    /**
     * 向第三方应用确认消息是否符合条件
     *
     * @param appId   appId
     * @param message message
     * @param token   token
     * @return response
     */
    public VSimResponse confirm(String appId, String message, int token) {
        // The four confirm overloads take either one appId string or a JSONArray of ids, each in a
        // sync and a listener form, and all go to mServer02.
        return mServer02.confirm(appId, message, token);
    }

    public Future<VSimResponse> confirm(String appId, String message, int token,
            final OnResultListener<VSimResponse> listener) {
        return mServer02.confirm(appId, message, token, listener);
    }

    public VSimResponse confirm(JSONArray appId, String message, int token) {
        return mServer02.confirm(appId, message, token);
    }

    public Future<VSimResponse> confirm(JSONArray appId, String message, int token,
            final OnResultListener<VSimResponse> listener) {
        return mServer02.confirm(appId, message, token, listener);
    }

    /**
     * 获取服务器上的覆盖策略
     *
     */
    public VSimGetCoverageRsp getCoverage() {
        // Coverage, try policy, config data, user config data, city query and sync config all go
        // to mServer04.
        return mServer04.getCoverage();
    }

    public Future<VSimGetCoverageRsp> getCoverage(final OnResultListener<VSimGetCoverageRsp> listener) {
        return mServer04.getCoverage(listener);
    }

    /**
     * 获取云试用策略
     *
     * @param userId 用户唯一id
     */
    public GetTryPolicyRsp getTryPolicy(int userId) {
        return mServer04.getTryPolicy(userId);
    }

    /**
     * 同步配置数据
     *
     * @param confType 配置类型
     * @return 下发配置数据
     */
    public GetConfigDataRsp getConfigData(int[] confType, SyncConfigDataCondition syncConfigDataCondition) {
        // confType and syncConfigDataCondition reach mServer04 exactly as the caller passed them.
        return mServer04.getConfigData(confType, syncConfigDataCondition);
    }

    /**
     * 从服务器获取用户配置数据
     *
     * @param userConfigId 类型Id，Integer类型的数组
     * @return 用户依赖的信息(城市区号)和版本
     */
    public GetUserConfigDataRsp getUserConfigData(final int[] userConfigId, final int[] versions) {
        return mServer04.getUserConfigData(userConfigId, versions);
    }

    /**
     * 查询飞机起降地
     *
     * @param info 飞机信息
     * @return 飞机起降地信息
     */
    public QueryCityRsp queryCity(QueryCityReq.FlightInfo info) {
        return mServer04.queryCity(info);
    }

    /**
     * used for Query sync Config
     *
     * @return QuerySyncConfigRsp
     */
    public QuerySyncConfigRsp querySyncConfig() {
        return mServer04.querySyncConfig();
    }

    /**
     * getRecommendProducts
     *
     * @param regionId 省市id
     * @return 推荐产品列表信息
     */
    public GetRecommendProductsRsp getRecommendProducts(long regionId) {
        // Recommended products go to mServer02, while discount coupons below go to mServer04.
        return mServer02.getRecommendProducts(regionId);
    }

    /**
     * getDiscountCouponInfos
     *
     * @param userId userId
     * @return getDiscountCouponInfos
     */
    public DiscountCouponRsp getDiscountCouponInfos(String userId) {
        return mServer04.getDiscountCouponInfos(userId);
    }

    public GetAvailableEventRsp getAvailableEvent() {
        return mServer02.getAvailableEvent();
    }

    /**
     * 上传日志文件接口
     *
     * @param logInfo 日志文件信息
     * @return 上传结果
     */
    public VSimResponse reportLogs(String[] logInfo) {
        // reportLogs and reportOldLogs reach the same mServer06 method name; the old-logs variant
        // differs only by passing false as an extra second argument.
        return mServer06.reportLogs(logInfo);
    }

    public VSimResponse reportOldLogs(String[] logInfo) {
        return mServer06.reportLogs(logInfo, false);
    }

    public GetAvailableServicesRsp getAvailableServices(int userId, int masterId) {
        // Available services, products, tag products and pay status are all answered by mServer02.
        return mServer02.getAvailableServices(userId, masterId);
    }

    public GetProductsRsp getProducts(int regionId, int masterId, String productIds, int productTypes) {
        return mServer02.getProducts(regionId, masterId, productIds, productTypes);
    }

    /**
     * 获取标签化产品
     *
     * @param regionId  地域Id
     * @param masterId  主卡Id
     * @param productIds  productIds
     */
    public GetTagProductsRsp getTagProducts(int regionId, int masterId, Integer productIds) {
        // productIds here is an Integer, rather than the String taken by getProducts, and is
        // passed through unchanged.
        return mServer02.getTagProducts(regionId, masterId, productIds);
    }

    public GetPayStatusRsp getPayStatus(int userId, PayOrderData orderData) {
        return mServer02.getPayStatus(userId, orderData);
    }

    public Future<GetPayStatusRsp> getPayStatus(int userId, PayOrderData orderData,
            OnResultListener<GetPayStatusRsp> listener) {
        return mServer02.getPayStatus(userId, orderData, listener);
    }

    /**
     * Agreement and free-traffic agreement reports go to mServer02, in both sync and listener
     * forms.
     */
    public VSimResponse reportAgreement() {
        return mServer02.reportAgreement();
    }

    public Future<VSimResponse> reportAgreement(OnResultListener<VSimResponse> listener) {
        return mServer02.reportAgreement(listener);
    }

    public VSimResponse reportFreeTrafficAgreement(int userId, int accountId) {
        return mServer02.reportFreeTrafficAgreement(userId, accountId);
    }

    /**
     * In this listener overload the first int is named choice and is followed by userId, while the
     * sync overload takes userId then accountId. Callers must follow the order of the overload
     * they use.
     */
    public Future<VSimResponse> reportFreeTrafficAgreement(int choice, int userId,
            OnResultListener<VSimResponse> listener) {
        return mServer02.reportFreeTrafficAgreement(choice, userId, listener);
    }

    /**
     * Device-token reports go to mServer02 with the user id passed through.
     */
    public VSimResponse reportDeviceToken(String userId) {
        return mServer02.reportDeviceToken(userId);
    }

    public Future<VSimResponse> reportFreeTrafficAgreement(String userId, OnResultListener<VSimResponse> listener) {
        return mServer02.reportDeviceToken(userId, listener);
    }

    /**
     * getAccountId
     *
     * @return getAccountId
     */
    public GetAccountIdRsp getAccountId() {
        // Account id, token keys, token and expired-coupon termination all go to mServer02.
        return mServer02.getAccountId();
    }

    /**
     * gettokenkeys
     *
     * @return gettokenkeys
     * @param deviceToken device token
     */
    public GetTokenKeysRsp getTokenKeys(String deviceToken) {
        return mServer02.getTokenKeys(deviceToken);
    }

    public GetTokenRsp getToken(String arrayParam, int deviceToken) {
        return mServer02.getToken(arrayParam, deviceToken);
    }

    /**
     * terminateExpCoupon
     *
     * @param usrId usrId
     * @return terminateExpCoupon
     */
    public VSimResponse terminateExpCoupon(String usrId) {
        return mServer02.terminateExpCoupon(usrId);
    }

    public Future<VSimResponse> terminateExpCoupon(String usrId, OnResultListener<VSimResponse> listener) {
        return mServer02.terminateExpCoupon(usrId, listener);
    }

    /**
     * 从服务器获取策略,获取弹窗策略
     *
     * @param userId   userId
     * @return 从服务器获取的策略　
     */
    public GetPopupPolicyRsp getPopupPolicy(final String userId) {
        // Popup policy goes to mServer04. The @NonNull marks on the async overload are androidx
        // annotations and add no runtime null check here.
        return mServer04.getPopupPolicy(userId);
    }

    public Future<GetPopupPolicyRsp> getPopupPolicy(@NonNull final String userId,
            @NonNull OnResultListener<GetPopupPolicyRsp> listener) {
        return mServer04.getPopupPolicy(userId, listener);
    }

    public SetArrivalExecuteRsp setArrivalExecute(int addTimes, String flightNum, int model,
            String airPort) {
        // Arrival execution, flight info, MCC lookup, user labels and notification policy all go
        // to mServer04.
        return mServer04.setArrivalExecute(addTimes, flightNum, model, airPort);
    }

    public GetFlightRsp getFlightInfo(String flightNum, String flightDate, String depportCode, String arrportCode) {
        return mServer04.getFlightInfo(flightNum, flightDate, depportCode, arrportCode);
    }

    /**
     * queryMcc
     *
     * @param imsi IMSI
     * @param iccid    iccid
     */
    public QueryMccRsp queryMcc(String imsi, String iccid) {
        return mServer04.queryMcc(imsi, iccid);
    }

    public QueryUserLabelsRsp queryUserLabels() {
        return mServer04.queryUserLabels();
    }

    /**
     * 查询通知策略
     *
     * @param userId   userId
     * @return 从服务器获取的策略　
     */
    public QueryNotificationPolicyRsp queryNotificationPolicy(final String userId) {
        return mServer04.queryNotificationPolicy(userId);
    }

    /**
     * 设备信息上报
     *
     * @param array      所需的header信息
     * @param event      用户行为
     * @param deviceData 设备信息
     * @param visitData  地理信息
     * @param imsi       imsi
     * @return 设备信息上报返回实体
     */
    public VSimResponse reportDeviceInfo(List<String> array, String event, String deviceData, String visitData,
            String imsi) {
        // Device-info reports go to mServer04, with the header list, event, device data, visit
        // data and IMSI passed through as given.
        return mServer04.reportDeviceInfo(array, event, deviceData, visitData, imsi);
    }

    public GetLocationRsp queryLocationInfo(List<CellInfo> paraCellInfo, List<WifiInfo> paraWifiInfo) {
        // The public name is queryLocationInfo, but the call is mServer06.getLocation with the
        // cell and Wi-Fi lists passed through.
        return mServer06.getLocation(paraCellInfo, paraWifiInfo);
    }

    /**
     * 查询旅程详细信息
     *
     * @param basePath 行程信息基础路径
     * @param array 旅程列表
     * @param type 任务类型
     * @param imsi imsi
     * @param isNeedCheckIntegrity 是否需要检查完整性
     * @return 查询旅程详细信息返回实体
     */
    public QueryTravelsRsp queryTravels(String basePath, String[] array, int type, String imsi,
            boolean isNeedCheckIntegrity) {
        // Travel queries, a2p events, network quality, home country, interface data version and
        // base-station reports all go to mServer04.
        return mServer04.queryTravels(basePath, array, type, imsi, isNeedCheckIntegrity);
    }

    /**
     * 上报a2pevent
     *
     * @param apkName    apkName
     * @param imsi       imsi
     * @param longitude  longitude
     * @return vSimResponse
     */
    public VSimResponse reporta2pEvent(String apkName, String imsi, int longitude) {
        // The public name reporta2pEvent maps to the backend method reporta2pEventReq; the int
        // named longitude is forwarded unchanged.
        return mServer04.reporta2pEventReq(apkName, imsi, longitude);
    }

    /**
     * 上报网络质量信息
     *
     * @param qualityInfoList 网络质量信息列表
     * @return 上报结果
     */
    public VSimResponse reportNetworkQualityReq(List<QualityIndex> qualityInfoList) {
        return mServer04.reportNetworkQualityReq(qualityInfoList);
    }

    /**
     * 查询主驻地信息
     *
     * @return 主驻地信息请求结果
     */
    public QueryHomeCountryInfoRsp queryHomeCountryInfo(String paramIndex) {
        return mServer04.queryHomeCountryInfo(paramIndex);
    }

    /**
     * 查询接口数据版本
     */
    public QueryInterfaceDataVerRsp queryInterfaceDataVer(List<InterfaceVer> reqEntityList, String filePath) {
        return mServer04.queryInterfaceDataVer(reqEntityList, filePath);
    }

    /**
     * 上报基站信息
     *
     * @param reportBaseStationList 基站列表
     * @return reportBaseStationResult 上报结果
     */
    public VSimResponse reportBaseStationQualityReq(List<ReportBaseStation> reportBaseStationList) {
        return mServer04.reportBaseStationQualityReq(reportBaseStationList);
    }

    /**
     * login
     *
     * @param imsi IMSI
     * @param iccid    iccid
     */
    public LoginRsp login(String imsi, String iccid) {
        // Login goes to mServer02 with IMSI and ICCID passed through.
        return mServer02.login(imsi, iccid);
    }

    public void startService() {
        // Starts the backends in the order 02, 03, 04, 06. If one throws, the backends after it
        // are not started.
        mServer02.startService();
        mServer03.startService();
        mServer04.startService();
        mServer06.startService();
    }

    public void stopService() {
        // Stops the backends in the same order as startService, not in reverse. An exception from
        // one backend skips those after it.
        mServer02.stopService();
        mServer03.stopService();
        mServer04.stopService();
        mServer06.stopService();
    }
}
