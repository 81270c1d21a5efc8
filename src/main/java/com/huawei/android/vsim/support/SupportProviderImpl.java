/*
 * Implements the support-layer provider interface by forwarding each call to services resolved
 * through Hive.INST.route, to singletons such as VSimManager, ServerInterface, FreeTrialManager
 * and CoverageMgr, or to static helpers. Most methods are one-line delegations. The methods that
 * reach the server (available services, recommended products, popup policies, arrival execute,
 * flight info) first pass guards taken from the same set: privacy consent or an HTTP proxy, not
 * being on the master network, the China region, and keyAgreement(4) returning 0. Each of these
 * maps a guard miss, a null response or a non-zero code to its own failure value: a coded cache
 * object, null, or a CommonResult code. The class keeps no instance state; shared state lives in
 * the caches, VSimStatus and SupportSpManager.
 */
package com.huawei.android.vsim.support;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.huawei.android.vsim.base.GrsInit;
import com.huawei.android.vsim.behaviour.core.LogCollector;
import com.huawei.android.vsim.cache.CoverageMgr;
import com.huawei.android.vsim.cache.TrialRecommendMgr;
import com.huawei.android.vsim.cache.UserLabelsCache;
import com.huawei.android.vsim.cache.UserLabelsCacheData;
import com.huawei.android.vsim.config.SyncConfigFlow;
import com.huawei.android.vsim.core.BusinessAsyncExecutor;
import com.huawei.android.vsim.core.CurrStrategy;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimNetLifeStateMachine;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.interfaces.message.GetAvailableServicesRsp;
import com.huawei.android.vsim.interfaces.message.GetFlightRsp;
import com.huawei.android.vsim.interfaces.message.GetPopupPolicyRsp;
import com.huawei.android.vsim.interfaces.message.GetRecommendProductsRsp;
import com.huawei.android.vsim.interfaces.message.SetArrivalExecuteRsp;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.android.vsim.logic.freetrial.FreeTrialManager;
import com.huawei.android.vsim.logic.freetrial.schema.TrialNotificationInfo;
import com.huawei.android.vsim.logic.queryprovider.QueryProviderHelper;
import com.huawei.android.vsim.service.TimerService;
import com.huawei.android.vsim.travel.TravelUtils;
import com.huawei.android.vsim.ui.alert.renewal.RenewalStateMgr;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.http.executor.HttpProxyExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.model.config.outbound.IntelligentConfig;
import com.huawei.skytone.model.config.outbound.OutboundCollectConfig;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.hwid.HwIDService;
import com.huawei.skytone.service.privacy.OOBEService;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.SupportProvider;
import com.huawei.skytone.support.analytic.AnalyticNotifyType;
import com.huawei.skytone.support.analytic.HiAnalyticReportType;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheData;
import com.huawei.skytone.support.data.cache.HVerCache;
import com.huawei.skytone.support.data.cache.PopupPolicyCacheData;
import com.huawei.skytone.support.data.cache.RecommendProductCacheData;
import com.huawei.skytone.support.data.cache.RecommendProductsCache;
import com.huawei.skytone.support.data.model.ArrivalExecuteRes;
import com.huawei.skytone.support.data.model.BeforeOverseaFlightInfo;
import com.huawei.skytone.support.data.model.CommonResult;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.data.model.OrderInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.data.model.TravelResult;
import com.huawei.skytone.support.data.model.TrialJudgeResult;
import com.huawei.skytone.support.data.sp.SupportSpManager;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.message.ArrivalPreOutboundMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.utils.CountryUtils;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * 这里做一层中转，方便解耦。
 *
 */
public class SupportProviderImpl implements SupportProvider {
    /**
     * Log tag used by every log call in this class, including the android.util.Log call in
     * disableVSim.
     */
    private static final String TAG = "SupportProviderImpl";

    /**
     * get公版apk签名的key
     *
     * @return key
     */
    @Override
    public String getAppKeyFromCa() {
        return Hive.INST.route(TaInterfaceService.class).getAppKey(2);
    }

    /**
     * 判断是否有手机卡
     */
    @Override
    public boolean hasMaster() {
        return Hive.INST.route(TaInterfaceService.class).hasMaster();
    }

    /**
     * 获取快速服务状态
     */
    @Override
    public int getArrivalExecute() {
        return PlatformUtils.getArrivalExecute();
    }

    /**
     * 获取帐号UID
     *
     * @return UID
     */
    @Override
    public String getUid() {
        return Hive.INST.route(HwIDService.class).getUid();
    }

    /**
     * 从服务端获取可用服务数据
     */
    @Override
    public AvailableServicesCacheData getAvailableServiceCacheDataFromNet(int timeoutMs) {
        // A request goes ahead when privacy is accepted or an HTTP proxy is present; only when
        // both are missing is the server skipped and a result with code -1 returned.
        if (!PrivacyUtils.isAllowPrivacy() && !HttpProxyExecutor.getInstance().isHasHttpProxy()) {
            Logger.i(TAG, "getAvailableServices from server stopped, not allow privacy");
            return new AvailableServicesCacheData(-1);
        }
        // On the master network the server is not contacted and the result carries code 90000, the
        // same code returned below when key agreement fails, so callers see one code for both
        // cases.
        if (Hive.INST.route(VSimUtilService.class).isMasterNetWork()) {
            Logger.i(TAG, "getAvailableServices from server stopped, master net");
            return new AvailableServicesCacheData(90000);
        }

        // 预先轻量检查下device dh状态
        if (VSimManager.getInstance().keyAgreement(4) != 0) {
            Logger.i(TAG, "getAvailableServices device dh is not valid");
            return new AvailableServicesCacheData(90000);
        }

        // The request carries the cache's current call type and the caller's timeout, which is
        // passed unchanged to ServerInterface.
        GetAvailableServicesRsp rsp = ServerInterface.getInstance()
                .getAvailableServices(AvailableServicesCache.getInstance().getCallType(), timeoutMs);
        // A missing response is reported with code -1, the same code as the privacy refusal above.
        if (rsp == null) {
            Logger.w(TAG, "getAvailableServices from server fail, rsp is null");
            return new AvailableServicesCacheData(-1);
        }

        int code = rsp.getCode();
        Logger.i(TAG, "getAvailableServices from server, code:" + code);

        // A non-zero server code is passed through as the code of an otherwise empty cache object.
        if (code != 0) {
            return new AvailableServicesCacheData(code);
        }

        // When the server reports no change, the local cache is returned as it is, read without
        // its validity check.
        if (!rsp.isDataUpdated()) {
            Logger.i(TAG, "getAvailableServices done, server data not changed");
            AvailableServicesCacheData cacheData = AvailableServicesCache.getInstance().getCacheDataWithoutCheck();
            if (cacheData != null) {
                return cacheData;
            }

            // 本地数据无效，清除哈希版本后重新请求
            Logger.i(TAG, "local data invalid during do getAvailableServices request, retry");
            // Clears the stored hash version for this interface and recurses with the same
            // timeout. The recursion ends when a guard fails, the response is null or non-zero,
            // the server sends updated data, or the local cache becomes readable. Each pass costs
            // one more server round trip.
            HVerCache.clearHashVersion("getavailableservices");
            return getAvailableServiceCacheDataFromNet(timeoutMs);
        }

        // Fresh data is built from the four coupon and order arrays in the response; the code,
        // always 0 on this path, is set separately.
        AvailableServicesCacheData cacheData = new AvailableServicesCacheData(rsp.getActivatedCoupons(),
                rsp.getActivatedOrders(), rsp.getAvailableCoupons(), rsp.getAvailableOrders());
        cacheData.setCode(code);
        return cacheData;
    }

    @Override
    public RecommendProductCacheData getRecommendCacheDataFromNet() {
        // Unlike the available-services request, this one has no privacy check. Being on the
        // master network and failed key agreement both return null, as do all failures below.
        if (Hive.INST.route(VSimUtilService.class).isMasterNetWork()) {
            Logger.i(TAG, "getData stopped, master net");
            return null;
        }

        // 预先轻量检查下device dh状态
        if (VSimManager.getInstance().keyAgreement(4) != 0) {
            Logger.e(TAG, "RecommendProductsCache device dh is not vaild");
            return null;
        }

        // The cached version is read once, sent to the server and reused below if the cached
        // products are kept.
        long currentVersion = RecommendProductsCache.getInstance().getVer();

        GetRecommendProductsRsp rsp = ServerInterface.getInstance().getRecommendProducts(currentVersion);

        if (rsp == null) {
            Logger.e(TAG, "getRecommendProducts response empty");
            return null;
        }
        if (rsp.getCode() != 0) {
            Logger.e(TAG, "getRecommendProducts response e code: " + rsp.getCode());
            return null;
        }

        RecommendProduct[] products;
        long version;

        // Server data replaces the cache only when its version is newer. For example, with cache
        // version 5: a response version of 5 keeps the cached products and version 5, while a
        // response version of 6 uses the response products and version 6. The expiry always comes
        // from the response.
        if (rsp.getVer() <= RecommendProductsCache.getInstance().getVer()) {
            Logger.e(TAG, "set(): new products ver is lower than cache");
            products = RecommendProductsCache.getInstance().getProducts();
            version = currentVersion;
        } else {
            products = rsp.getProducts();
            Logger.d(TAG, "set(): new products length: " + products.length);
            version = rsp.getVer();
            Logger.i(TAG, "getData from server " + version);
        }

        return new RecommendProductCacheData(products, rsp.getExpire(), version);
    }

    /**
     * 通知外部接口变更
     *
     * @param errorType 触发变更的错误类型
     * @param available 是否可用
     */
    @Override
    public void notifyAvailableChangeByAidl(int errorType, boolean available) {
        Hive.INST.route(VSimCoreService.class).notifyAvailableChange(errorType, available);
    }

    /**
     * 上报漫游行为日志给hianalytic
     *
     * @param type       hianalytic场景ID
     * @param reportType 上报类型
     * @param report     上报信息
     */
    @Override
    public void collectForHiAnalytic(AnalyticNotifyType type, HiAnalyticReportType reportType, SafeBundle report) {
        BusinessAsyncExecutor.getInstance().collectForHiAnalytic(type, reportType, report);
    }

    @Override
    public void disableVSim(int errCode) {
        // Rooted devices and ongoing calls are ignored silently; the caller gets no indication
        // that nothing was disabled.
        if (PlatformUtils.checkRootDevicePlatform()) {
            Log.w(TAG, "device is root, ignore");
            return;
        }
        if (Hive.INST.route(VSimUtilService.class).isOnCalling()) {
            Logger.w(TAG, "is calling now, ignore");
            return;
        }

        // The disable runs asynchronously, so VSim may still be on when this method returns.
        VSimManager.getInstance().disableVSimInnerAsync(true, errCode);
    }

    /**
     * 手工关闭VSim主卡时候发事件
     */
    @Override
    public void onActiveOffVSimManual() {
        BusinessAsyncExecutor.getInstance().onActiveOffVSim(20);
    }

    @Override
    public int getVSimSubId() {
        return Hive.INST.route(ApProxyService.class).getVSimSubId();
    }

    @Override
    public boolean isVSimOpening() {
        return VSimStatus.isOpening();
    }

    @Override
    public PendingIntent getTimerPendingIntent(int flags) {
        // Explicit intent to TimerService tagged with request_type 1. Request code 1 together with
        // an equal intent makes Android return the same PendingIntent, so the caller's flags
        // decide whether an existing one is reused, updated or replaced.
        Intent intent = new Intent(ContextUtils.getApplicationContext(), TimerService.class);
        intent.putExtra("request_type", 1);
        return PendingIntent.getService(ContextUtils.getApplicationContext(), 1, intent,
                flags);
    }

    @Override
    public Future<Bundle> behaviourLog(String jsonStr) {
        // Returns at once with a Future; callers must wait on it to read the resulting Bundle.
        return LogCollector.getInstance().postScaffoldBehaviourLog(jsonStr);
    }

    /**
     * 获取漫游ID
     *
     * @return 漫游ID
     */
    @Override
    public String getOverseaId() {
        return Hive.INST.route(VSimUtilService.class).getOverseaId();
    }

    @Override
    public int getNetworkType() {
        return Hive.INST.route(VSimUtilService.class).getNetworkType();
    }

    /**
     * 提供方法查询CoverageList
     */
    @Override
    public Coverage[] getCoverageList() {
        // Returns the default coverage list with no callback, in contrast to the overload below.
        return CoverageMgr.getDefaultCoverageList();
    }

    @Override
    public Coverage[] getCoverageList(Action1<Coverage[]> action) {
        // Returns CoverageMgr's current coverage and passes the action through to it.
        return CoverageMgr.getCurrentCoverage(action);
    }

    /**
     * 对外提供能力，获取当前区域的MCC
     *
     * @param routePri 规定获取MCC的优先级
     * @return 当前区域的MCC
     */
    @Override
    public String getCurrentAreaMcc(boolean routePri) {
        return Hive.INST.route(VSimUtilService.class).getCurrentAreaMcc(routePri);
    }

    /**
     * 获取VSIM状态
     *
     * @return VSIM状态
     */
    @Override
    public int getVSimStatus() {
        return Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
    }

    @Override
    public long getSlavePreloadLeftTime() {
        return VSimNetLifeStateMachine.getInstance().getLeftTime();
    }

    /**
     * 返回当前有效策略剩余值
     *
     * @return 剩余值，无当前策略时返回-1
     */
    @Override
    public int getValidStrategyLeft() {
        CurrStrategy strategy = VSimStatus.getCurrStrategy();
        // No current strategy gives -1; otherwise the strategy's own remaining value is returned.
        return (strategy == null) ? -1 : strategy.getValidStrategyLeft();
    }

    @Override
    public String getWhiteEncryptStr(String encryptStr, String key) {
        // Both white-box string operations forward the text and the caller's key unchanged to
        // TaInterfaceService.
        return Hive.INST.route(TaInterfaceService.class).getWhiteEncryptStr(encryptStr, key);
    }

    @Override
    public String getWhiteDecryptStr(String msg, String key) {
        return Hive.INST.route(TaInterfaceService.class).getWhiteDecryptStr(msg, key);
    }

    /**
     * 请求弹窗策略
     *
     * @param policyType policy 类型
     */
    @Override
    public PopupPolicyCacheData getPopupPolicies(String policyType) {
        // Guards run in this order: privacy or proxy, China region, then key agreement. Each miss
        // returns null, the same value as a server failure, so the cause cannot be read from the
        // return value.
        if (!PrivacyUtils.isAllowPrivacy() && !HttpProxyExecutor.getInstance().isHasHttpProxy()) {
            LogX.i(TAG, "getPopupPolicies, not allow privacy");
            return null;
        }
        if (!Hive.INST.route(RegionService.class).isRegionChina()) {
            return null;
        }
        // 预先轻量检查下device dh状态
        if (VSimManager.getInstance().keyAgreement(4) != 0) {
            Logger.e(TAG, "getPopupPolicies device dh is not vaild");
            return null;
        }
        GetPopupPolicyRsp responseMessageBody = ServerInterface.getInstance().getPopupPolicy(policyType);
        // Data is built only from a non-null response with code 0, taking its version and its
        // before-oversea and after-oversea policy arrays.
        if (responseMessageBody != null && responseMessageBody.getCode() == 0) {
            return new PopupPolicyCacheData(responseMessageBody.getVer(),
                    responseMessageBody.getBeforeOverseaPolicyArray(), responseMessageBody.getAfterOverseaPolicyArray());
        }

        LogX.e(TAG, "get policy from server failure");
        return null;
    }

    /**
     * 适配平台是否支持VSIM
     *
     * @return 支持VSIM
     */
    @Override
    public boolean isSupportVSim() {
        return Hive.INST.route(ApProxyService.class).isPlatformSupportVsim();
    }

    /**
     * 从VSimStatus里获取当前订单信息
     *
     * @return 当前订单信息
     */
    @Override
    public OrderInfo getCurrentUsingOrderInfo() {
        return VSimStatus.getCurrentOrderInfo();
    }

    /**
     * 设置漫游卡订单执行信息
     *
     * @param type      漫游卡类型
     * @param id        漫游卡id
     * @param onOrOff   快速服务开启/关闭
     * @param typeOrMcc 漫游类型/MCC
     * @return 操作结果
     */
    @Override
    public CommonResult<Integer> setArrivalExecuteSync(int type, String id, int onOrOff, String typeOrMcc) {
        // The log line includes the MCC, type and switch value but not the id.
        LogX.i(TAG, "setArrivalExecuteSync [" + typeOrMcc + ", " + type + ", " + onOrOff + "]");
        // Every path below sets the result code before the result is returned.
        CommonResult<Integer> result = new CommonResult<>();
        if (!PrivacyUtils.isAllowPrivacy() && !HttpProxyExecutor.getInstance().isHasHttpProxy()) {
            Logger.i(TAG, "setArrivalExecuteSync , not allow privacy");
            result.setCode(-1);
            return result;
        }
        if (VSimManager.getInstance().keyAgreement(4) != 0) {
            Logger.i(TAG, "setArrivalExecuteSync device dh is not valid");
            result.setCode(-1);
            return result;
        }

        // A null response becomes code -1. Otherwise the server code and the overwrite value are
        // both copied, even when the code is non-zero.
        SetArrivalExecuteRsp rsp = ServerInterface.getInstance().setArrivalExecute(type, id, onOrOff, typeOrMcc);
        if (rsp == null) {
            result.setCode(-1);
        } else {
            result.setCode(rsp.getCode());
            result.setResult(rsp.getOverwrite());
        }

        // 设置快速服务成功
        if (rsp != null && rsp.getCode() == 0) {
            // 发消息给VSimTool层做商品相关处理
            Bundle bundle = new Bundle();
            // Only a successful response (code 0) triggers the follow-ups: this bundle is
            // dispatched as event 53 with needUpdateAvailableService set to true, the UI listeners
            // are notified, and then the free trial for that MCC is ended, in that order.
            bundle.putString("id", id);
            bundle.putInt("type", type);
            bundle.putInt("switchFlag", onOrOff);
            bundle.putString("mcc", typeOrMcc);
            bundle.putBoolean("needUpdateAvailableService", true);
            Dispatcher.instance().send(53, bundle);

            // 通知UI
            notifyUiArrivalExecuteStateChanged(type, id, onOrOff, typeOrMcc);
            FreeTrialManager.getInst().endTrial(typeOrMcc);
        }
        return result;
    }

    /**
     * 通知UI ArrivalExecute状态开关改变
     *
     * @param type      商品种类
     * @param id        商品id
     * @param onOrOff   快速服务开启/关闭
     * @param typeOrMcc 漫游类型/MCC
     */
    private void notifyUiArrivalExecuteStateChanged(int type, String id, int onOrOff, String typeOrMcc) {
        // Packs the change into ArrivalExecuteRes. switchFlag is true only when onOrOff is exactly
        // 1; any other value, such as 0 or 2, is reported as off.
        ArrivalExecuteRes arrivalExecuteRes = new ArrivalExecuteRes();
        arrivalExecuteRes.setId(id);
        arrivalExecuteRes.setMcc(typeOrMcc);
        arrivalExecuteRes.setType(type);
        arrivalExecuteRes.setSwitchFlag(onOrOff == 1);

        String json = GsonWrapper.toJSONString(arrivalExecuteRes);
        // The JSON is sent to AIDL listeners under the event name arrivalExecuteChanged.
        Hive.INST.route(VSimCoreService.class).notifyAIDLListener("arrivalExecuteChanged", json);
    }

    /**
     * 开启闹钟
     *
     * @param type 开启类型
     * @return 是否开启成功
     */
    @Override
    public boolean startTimer(long type) {
        // The helper's boolean is logged and returned unchanged.
        boolean isSuccess = QueryProviderHelper.startTimer(type);
        Logger.i(TAG, "isSuccess: " + isSuccess);
        return isSuccess;
    }

    /**
     * 处理配置UI层相关通知
     *
     * @param mcc        MCC
     * @param id         商品ID
     * @param name       商品名称
     * @param type       商品类型
     * @param onOrOff    快速服务开启/关闭
     * @param giftResult 是否为赠送的订单
     */
    @Override
    public void newCouponOrderOutbound(String mcc, String id, String name, int type, int onOrOff, boolean giftResult) {
        LogX.i(TAG, "newCouponOrderOutbound [" + mcc + ", " + type + ", " + onOrOff + "]");
        // 保存新订购信息
        ArrivalPreOutboundMessage arrivalPreOutboundMessage = new ArrivalPreOutboundMessage(mcc, id, name, type,
                onOrOff, CountryUtils.getCountryInfoByMcc(mcc));
        // The country info is looked up from the MCC when the message is built. The gift flag is
        // set before store() is called.
        arrivalPreOutboundMessage.setGiftCard(giftResult);
        // The message is persisted before the notification is shown; dismissNotify clears the
        // saved copy by saving null.
        SupportSpManager.getInstance().saveArrivalPreOutboundMsg(arrivalPreOutboundMessage.store());

        NotifyManager.ArrivalPreOutboundNoti.show(arrivalPreOutboundMessage);
    }

    /**
     * 取消通知
     *
     * @param type 通知类型
     */
    @Override
    public void dismissNotify(int type) {
        LogX.i(TAG, "dismissNotify " + type);
        // Only type 110 is handled, by clearing the saved message and then dismissing with reason
        // 0; any other type is only logged.
        if (type == 110) {
            SupportSpManager.getInstance().saveArrivalPreOutboundMsg(null);
            NotifyManager.ArrivalPreOutboundNoti.dismiss(0);
        }
    }

    /**
     * 取消通知
     *
     * @param type   通知类型
     * @param reason 取消原因
     */
    @Override
    public void dismissNotify(int type, int reason) {
        // Same as the one-argument overload except that the caller's reason is passed on and
        // nothing is logged.
        if (type == 110) {
            SupportSpManager.getInstance().saveArrivalPreOutboundMsg(null);
            NotifyManager.ArrivalPreOutboundNoti.dismiss(reason);
        }
    }

    /**
     * 请求航班信息到服务端查询
     *
     * @param airlineCompanyCode 航司二字码
     * @param flightNumber       航班号
     * @param takeOffDate        起飞日期
     * @param destinationCode    目标地代码
     */
    @Override
    public BeforeOverseaFlightInfo getFlightInfoFromNet(String airlineCompanyCode, String flightNumber,
                                                        String takeOffDate, String destinationCode) {
        // Here the master-network check comes before the privacy check. Every failure, including a
        // non-zero server code, returns null.
        if (Hive.INST.route(VSimUtilService.class).isMasterNetWork()) {
            Logger.i(TAG, "getFlightInfo stopped, master net");
            return null;
        }
        if (!PrivacyUtils.isAllowPrivacy() && !HttpProxyExecutor.getInstance().isHasHttpProxy()) {
            Logger.i(TAG, "FlightInfo, not allow privacy");
            return null;
        }

        // 预先轻量检查下device dh状态
        if (VSimManager.getInstance().keyAgreement(4) != 0) {
            Logger.e(TAG, "FlightInfo device dh is not vaild");
            return null;
        }

        GetFlightRsp rsp = ServerInterface.getInstance().getFlightInfo(airlineCompanyCode, flightNumber, takeOffDate,
                destinationCode);

        if (rsp == null) {
            Logger.e(TAG, "getFlightInfo response empty");
            return null;
        }
        if (rsp.getCode() != 0) {
            Logger.e(TAG, "getFlightInfo response e code: " + rsp.getCode());
            return null;
        }

        // The flight info is returned straight from the response.
        return rsp.getFlightInfo();
    }

    /**
     * 返回缓存中的数据
     */
    @Override
    public List<String> getUserLabels() {
        List<String> tagIds = new ArrayList<>();
        // The cache is read without its validity check. With no cache the list is empty; otherwise
        // each label is turned into a string with String.valueOf, keeping its order.
        UserLabelsCacheData cache = UserLabelsCache.getInstance().getCacheDataWithoutCheck();
        if (cache != null) {
            for (int i = 0; i < cache.getLabels().length; i++) {
                tagIds.add(String.valueOf(cache.getLabels()[i]));
            }
        }
        return tagIds;
    }

    /**
     * 获取重复输出超时画像的抑制时间（毫秒）
     */
    @Override
    public long getSuppressExpCouponTime() {
        // The configured value is in seconds; multiplying by 1000L does the product in long
        // arithmetic, so for example 3600 s becomes 3,600,000 ms without int overflow.
        return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                .getSuppressExpCouponTime() * 1000L;
    }

    /**
     * 获取机场抑制避免重复输出超重画像的时间（毫秒）
     */
    @Override
    public long getAirportSuppressExpCouponTime() {
        // Same seconds-to-milliseconds conversion, using the airport suppression value from
        // IntelligentConfig.
        return Hive.INST.route(ConfigurableService.class)
                .getConfigurable(IntelligentConfig.class)
                .getAirportSuppressExpCouponTime()
                * 1000L;
    }

    /**
     * 获取高铁抑制避免重复输出超重画像的时间（毫秒）
     */
    @Override
    public long getTrainIhbCpnTime() {
        // Same conversion, but the value comes from OutboundCollectConfig instead of
        // IntelligentConfig.
        return Hive.INST.route(ConfigurableService.class)
                .getConfigurable(OutboundCollectConfig.class)
                .getTrainIhbCpnTime()
                * 1000L;
    }

    @Override
    public RecommendProduct getTrialRecommendProduct(String mcc, RecommendProduct product) {
        return TrialRecommendMgr.getTrialRecommendProduct(mcc, product);
    }

    @Override
    public TrialJudgeResult preOutboundTrialJudge(String mcc) {
        return FreeTrialManager.getInst().preOutboundTrialJudge(mcc);
    }

    @Override
    public TrialJudgeResult postOutboundTrialJudge(String mcc) {
        return FreeTrialManager.getInst().postOutboundTrialJudge(mcc);
    }

    @Override
    public void beginTrial(RecommendProduct product, boolean isTrial, String mcc, boolean switchFlag) {
        FreeTrialManager.getInst().beginTrial(product, isTrial, mcc, switchFlag);
    }

    @Override
    public void endTrial() {
        FreeTrialManager.getInst().endTrial();
    }

    @Override
    public void showPrepareTrialNotification(DepartureBeforeDialogMessage msg) {
        // Shows with the given message; the dismiss method below passes a null message with the
        // DISMISS action instead.
        FreeTrialManager.getInst()
                .handlePrepareTrialNotification(msg, TrialNotificationInfo.ShowAction.SHOW, null);
    }

    @Override
    public void dismissPrepareTrialNotificaiton() {
        FreeTrialManager.getInst()
                .handlePrepareTrialNotification(null, TrialNotificationInfo.ShowAction.DISMISS, null);
    }

    @Override
    public OrderInfo getCurrentOrderInfo() {
        // Same source as getCurrentUsingOrderInfo, so both methods return the same order.
        return VSimStatus.getCurrentOrderInfo();
    }

    /**
     * 返回是否在续费中
     *
     * @return true:续费中 false：否
     */
    @Override
    public boolean isInRenewal() {
        return RenewalStateMgr.getInstance().getRenewalState();
    }

    /**
     * 获取并清除上一次预体验判定结果
     *
     * @return 上一次预体验判定结果
     */
    @Override
    public TrialJudgeResult getAndClearLastPreTrialJudgeResult() {
        // The result is read and cleared in one call, so a second call will not see the same
        // result again.
        return FreeTrialManager.getInst().getAndClearLastPreTrialResult();
    }

    @Override
    public String getInterfaceIndexByCacheData(Class clazz) {
        // Map lookup keyed by cache class; a class not in the map gives null.
        return SyncConfigFlow.CACHE_CLAZZ_MAP.get(clazz);
    }

    /**
     * 用户新同意隐私
     *
     * @param agreeType 同意类型
     */
    @Override
    public void setNewUserAgreement(int agreeType) {
        Logger.i(TAG, "setNewUserAgreement");
        // GRS initialisation runs when either privacy has been accepted or OOBE privacy has been
        // agreed; otherwise the call only logs.
        if (Hive.INST.route(PrivacyService.class).isAllowPrivacy()
                || Hive.INST.route(OOBEService.class).agreeOOBEPrivacy()) {
            GrsInit.init();
        }
    }

    /**
     * 查询导航弹窗的行程数据
     *
     * @param queryType       查询类型
     * @param adapterCodeName 适配方名称
     * @return 查询结果，单独交给弹窗模块处理
     */
    @Override
    public TravelResult queryTravelsForPopups(String queryType, String adapterCodeName) {
        // Runs the travel query synchronously on the calling thread's behalf and returns its
        // result unchanged.
        return TravelUtils.queryTravelSyncForPopups(queryType, adapterCodeName);
    }

    @Override
    public String getNotificationChannelId() {
        // Returns a fixed channel id, so every notification that asks for it is posted under the
        // same channel.
        return "1618213744309release_onlineChinafalse110003301";
    }
}
