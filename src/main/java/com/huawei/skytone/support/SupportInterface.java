package com.huawei.skytone.support;

import android.app.PendingIntent;
import android.os.Bundle;

import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.support.analytic.AnalyticNotifyType;
import com.huawei.skytone.support.analytic.HiAnalyticReportType;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheData;
import com.huawei.skytone.support.data.cache.PopupPolicyCacheData;
import com.huawei.skytone.support.data.cache.RecommendProductCacheData;
import com.huawei.skytone.support.data.model.BeforeOverseaFlightInfo;
import com.huawei.skytone.support.data.model.CommonResult;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.data.model.OrderInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.data.model.TravelResult;
import com.huawei.skytone.support.data.model.TrialJudgeResult;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.service.upgrade.UpgradeConstants;
import com.huawei.skytone.service.upgrade.UpgradeResultListener;
import com.huawei.skytone.upgrade.api.UpgradeService;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * 切面协议
 */
public class SupportInterface {
    /**
     * Single instance created at class load, so getInstance never returns null and needs no
     * locking.
     */
    private static final String TAG = SupportInterface.class.getSimpleName();
    private static final SupportInterface INSTANCE = new SupportInterface();
    /**
     * Stays null until init is called; every call before that goes to a NullProviderImpl instead.
     */
    private SupportProvider provider;

    /**
     * 获取实例
     *
     * @return {@link SupportInterface}
     */
    public static SupportInterface getInstance() {
        return INSTANCE;
    }

    /**
     * 获取默认接口实现, 如果后续有特殊接口返回的默认也可自行实现.
     *
     * @return {@link NullProviderImpl}
     */
    private SupportProvider getProvider() {
        // A fresh NullProviderImpl is built on each call while no provider is set, so callers
        // never see null here, and the fallback keeps no state between calls.
        return provider == null ? new NullProviderImpl() : provider;
    }

    /**
     * 初始化接口.
     *
     * @param support 接口
     */
    public void init(SupportProvider support) {
        // Passing null puts the facade back on the NullProviderImpl fallback; the field is not
        // volatile, so a thread other than the caller may still see the old provider.
        provider = support;
    }

    /**
     * 通过ca获取appkey
     *
     * @return appKey
     */
    public String getAppKeyFromCa() {
        return getProvider().getAppKeyFromCa();
    }

    /**
     * 查询主卡状态(是否登录)
     *
     * @return 是否登陆状态,true:已登录,false:未登陆
     */
    public boolean hasMaster() {
        return getProvider().hasMaster();
    }

    /**
     * 根据订单id或特性值获取是否使能该特性
     * @return ArrivalExecute
     */
    public int getArrivalExecute() {
        return getProvider().getArrivalExecute();
    }

    /**
     * 获取加密uid
     *
     * @return uid
     */
    public String getUid() {
        return getProvider().getUid();
    }

    /**
     * 接口查询接口
     *
     * @param subId 查询卡id,为3看3365全区域
     * @return {@link AvailableServicesCacheData}
     */
    public AvailableServicesCacheData getAvailableServiceCacheDataFromNet(int subId) {
        return getProvider().getAvailableServiceCacheDataFromNet(subId);
    }

    /**
     * 获取推荐套餐
     *
     * @return {@link RecommendProductCacheData}
     */
    public RecommendProductCacheData getRecommendCacheDataFromNet() {
        return getProvider().getRecommendCacheDataFromNet();
    }

    /**
     * 用于通知上层状态
     *
     * @param subId     sub id，同步给indosim
     * @param available 是否有网络
     */
    public void notifyAvailableChangeByAidl(int subId, boolean available) {
        getProvider().notifyAvailableChangeByAidl(subId, available);
    }

    /**
     * 数据采集上报
     *
     * @param analyticNotifyType {@link AnalyticNotifyType}
     * @param analyticType       {@link HiAnalyticReportType}
     * @param safeBundle         {@link SafeBundle}
     */
    public void collectForHiAnalytic(AnalyticNotifyType analyticNotifyType, HiAnalyticReportType analyticType,
        SafeBundle safeBundle) {
        getProvider().collectForHiAnalytic(analyticNotifyType, analyticType, safeBundle);
    }

    /**
     * 禁用VSIM, 分变更状态和简单内存变量设置
     *
     * @param status 状态
     */
    public void disableVSim(int status) {
        getProvider().disableVSim(status);
    }

    /**
     * 主卡trial等行程拉VPLMN尝试
     */
    public void onActiveOffVSimManual() {
        getProvider().onActiveOffVSimManual();
    }

    /**
     * 获取当前VSim的卡槽
     *
     * @return -1:无VSim卡
     */
    public int getVSimSubId() {
        return getProvider().getVSimSubId();
    }

    /**
     * 获取网络注册状态
     *
     * @return 0:IN , 1:OUT , 2:UNKNOWN
     */
    public int getNetworkType() {
        return getProvider().getNetworkType();
    }

    /**
     * 获取coveragelist
     *
     * @return 覆盖列表
     */
    public Coverage[] getCoverageList() {
        return getProvider().getCoverageList();
    }

    /**
     * 获取coveragelist
     *
     * @param callback 回调
     * @return list
     */
    public Coverage[] getCoverageList(Action1<Coverage[]> callback) {
        return getProvider().getCoverageList(callback);
    }

    /**
     * 获取当前mcc
     *
     * @return String mcc
     */
    public String getCurrentAreaMcc(boolean isReqBySlave) {
        return getProvider().getCurrentAreaMcc(isReqBySlave);
    }

    /**
     * 获取vsim，preload，oos，vpn状态
     *
     * @return state
     */
    public int getVSimStatus() {
        return getProvider().getVSimStatus();
    }

    /**
     * vsim是否有开启store等一系列状态，开启vsim后置false
     *
     * @return boolean 是否
     */
    public boolean isVSimOpening() {
        return getProvider().isVSimOpening();
    }

    /**
     * 获取剩余使用时间过期计时器intent
     *
     * @param orderDuration 订单时长
     * @return intent
     */
    public PendingIntent getTimerPendingIntent(int orderDuration) {
        return getProvider().getTimerPendingIntent(orderDuration);
    }

    /**
     * 获取备卡预加载剩余延时触发时间
     *
     * @return long 毫秒
     */
    public long getSlavePreloadLeftTime() {
        return getProvider().getSlavePreloadLeftTime();
    }

    /**
     * 获取当前使用位置剩余有效时间
     *
     * @return 剩余有效时间
     */
    public int getValidStrategyLeft() {
        return getProvider().getValidStrategyLeft();
    }

    /**
     * 白名单加密
     * @param white 明文
     * @param key keykey
     * @return 密码
     */
    public String getWhiteEncryptStr(String white, String key) {
        // Pure pass-through; what happens on a null or empty key is decided by the provider.
        return getProvider().getWhiteEncryptStr(white,key);
    }

    /**
     * 白名单秘闻
     * @param white 密码
     * @param key keykey
     * @return 明文
     */
    public String getWhiteDecryptStr(String white, String key) {
        return getProvider().getWhiteDecryptStr(white,key);
    }

    /**
     * 获取后端定义的弹框策略
     * @param sceneId 场景
     * @return cache
     */
    public PopupPolicyCacheData getPopupPolicies(String sceneId) {
        return getProvider().getPopupPolicies(sceneId);
    }

    /**
     * 行为日志收集
     * @param param 收集参数
     * @return 执行future
     */
    public Future<Bundle> behaviourLog(String param) {
        return getProvider().behaviourLog(param);
    }

    /**
     * 获取当前离开国家id
     * @return id
     */
    public String getOverseaId() {
        return getProvider().getOverseaId();
    }

    /**
     * 是否支持vsim
     * @return 是否
     */
    public boolean isSupportVSim() {
        return getProvider().isSupportVSim();
    }

    /**
     * 获取当前订单信息
     * @return 详见函数
     */
    public OrderInfo getCurrentUsingOrderInfo() {
        return getProvider().getCurrentUsingOrderInfo();
    }

    /**
     * 预启动存储或者同步后续流程
     * @param executeStatus 执行状态
     * @param orderId 订单
     * @param orderType 订单类型
     * @param pid 包id
     * @return 是否执行
     */
    public CommonResult<Integer> setArrivalExecuteSync(int executeStatus, String orderId, int orderType, String pid) {
        return getProvider().setArrivalExecuteSync(executeStatus,orderId,orderType,pid);
    }

    /**
     * 预启动存储或者异步后续流程
     * @param executeStatus 执行状态
     * @param orderId 订单
     * @param orderType 订单类型
     * @param pid 包id
     * @return 是否执行
     */
    public Promise<CommonResult<Integer>> setArrivalExecuteAsync(final int executeStatus, final String orderId,
        final int orderType, final String pid) {
        // The provider call runs on the GlobalExecutor rather than the caller's thread, so results
        // and exceptions reach the caller through the Promise.
        return Promise.supplyAsync(new Callable<CommonResult<Integer>>() {
            @Override
            public CommonResult<Integer> call() throws Exception {
                // Delegates to the helper below so the call is made with the final arguments
                // captured from the enclosing method.
                return callSetArrivalExecuteSync();
            }

            public CommonResult<Integer> callSetArrivalExecuteSync() throws Exception {
                // The provider is looked up when the task runs, not when the Promise is made, so
                // an init call between the two changes which implementation answers.
                return getProvider().setArrivalExecuteSync(executeStatus,orderId,orderType,pid);
            }
        },GlobalExecutor.getInstance());
    }

    /**
     * 启动定时器，重要，在开启vsim
     * @param resumeTime 恢复时间
     * @return 是否启动
     */
    public boolean startTimer(long resumeTime) {
        return getProvider().startTimer(resumeTime);
    }


    /**
     * 新券订单出境时上报服务端
     * @param beforeOrderId  前一出境订单
     * @param currentOrderId 当前出境订单
     * @param pid  包名
     * @param beforeOrderType 前一订单类型
     * @param currentOrderType 当前订单类型
     * @param isTrial 是否试用
     */
    public void newCouponOrderOutbound(String beforeOrderId, String currentOrderId,
                                       String pid, int beforeOrderType, int currentOrderType, boolean isTrial) {
        getProvider().newCouponOrderOutbound(beforeOrderId,currentOrderId,pid,beforeOrderType,currentOrderType, isTrial);
    }

    /**
     * 取消通知
     * @param id 通知ID
     */
    public void dismissNotify(int id) {
        getProvider().dismissNotify(id);
    }

    /**
     * 取消通知
     * @param id 通知ID
     * @param mode 模式
     */
    public void dismissNotify(int id,int mode) {
        getProvider().dismissNotify(id, mode);
    }

    /**
     * 航班信息查询
     * @param exeId id
     * @param departureTime 航班时间
     * @param airlineCode 航司
     * @param airlineNumber 班次
     * @return 信息
     */
    public BeforeOverseaFlightInfo getFlightInfoFromNet(String exeId,
         String departureTime, String airlineCode, String airlineNumber) {
        return getProvider().getFlightInfoFromNet(exeId,departureTime,airlineCode,airlineNumber);
    }

    /**
     * 用户标签
     * @return 标签
     */
    public List<String> getUserLabels() {
        return getProvider().getUserLabels();
    }

    /**
     * 抑制过期券时间
     * @return 时间
     */
    public long getSuppressExpCouponTime() {
        return getProvider().getSuppressExpCouponTime();
    }

    /**
     * 飞机场优先级
     * @return 时间
     */
    public long getAirportSuppressExpCouponTime() {
        return getProvider().getAirportSuppressExpCouponTime();
    }

    /**
     * 火车抑制高铁
     * @return 时间
     */
    public long getTrainIhbCpnTime() {
        return getProvider().getTrainIhbCpnTime();
    }

    /**
     * 获取出境recommend：
     *     出境曝光：给前端获取今天已经曝光过的套餐,给后台
     *     出境，出入境试用后重新开启vsim时：给后台，获取用于重新开启先前试用的套餐
     *     离境：（不会调用）由于试用的下发套餐信息用于判定是那种试用，客户端本地存储
     * @param orderId id
     * @param couponSet1 cp
     * @return 详见函数
     */
    public RecommendProduct getTrialRecommendProduct(String orderId, RecommendProduct couponSet1) {
        // The provider's parameter names differ (response, keyPid); the two arguments are passed
        // in the same order as received.
        return getProvider().getTrialRecommendProduct(orderId,couponSet1);
    }

    /**
     * 获取出境试用信息
     * @param uid 当前订单
     * @return 出境信息
     */
    public TrialJudgeResult preOutboundTrialJudge(String uid) {
        return getProvider().preOutboundTrialJudge(uid);
    }

    /**
     * 是否需后有可用权益，需要等待
     * @param uid 当前订单
     * @return TrialJudgeResult.BUILD_DECISION，后续有可用权益
     */
    public TrialJudgeResult postOutboundTrialJudge(String uid) {
        return getProvider().postOutboundTrialJudge(uid);
    }

    /**
     * 前端发起试用协议，服务端会下推试用的修改类型的发i
     * @param recommendProduct 毁
     * @param isAutoTry true自动
     * @param cpnId 订单信息
     */
    public void beginTrial(RecommendProduct recommendProduct, boolean isAutoTry,String cpnId) {
        // The fourth argument is always false here, so this facade never asks the provider to
        // force the flag named forceIsmainTyped.
        getProvider().beginTrial(recommendProduct,isAutoTry,cpnId,false);
    }

    /**
     * 试用取消运营商变更
     */
    public void endTrial() {
        getProvider().endTrial();
    }

    /**
     * 试用 启动通知
     * @param departureBeforeDialogMessage cp
     */
    public void showPrepareTrialNotification(DepartureBeforeDialogMessage departureBeforeDialogMessage) {
        getProvider().showPrepareTrialNotification(departureBeforeDialogMessage);
    }

    /**
     * 取消准备通知
     */
    public void dismissPrepareTrialNotification() {
        // The provider method name is spelled differently from this one; a rename has to keep the
        // two in step.
        getProvider().dismissPrepareTrialNotificaiton();
    }

    /**
     * 获取当前办珐瑯的订单信息
     * @return 当前订单信息
     */
    public OrderInfo getCurrentOrderInfo() {
        return getProvider().getCurrentOrderInfo();
    }

    /**
     * vsim是否在renewal过程中
     * @return 过程中
     */
    public boolean isInRenewal() {
        return getProvider().isInRenewal();
    }

    /**
     * 子卡设置获取运营商名前，需要拉VPLMN，获取前先获取出境试用结果，获取后lastresult会变null
     * @return TrialJudgeResult，注意可能为空
     */
    public TrialJudgeResult getAndClearLastPreTrialJudgeResult() {
        // Reading the result also clears it, so a second call may return null; callers must keep
        // the first value.
        return getProvider().getAndClearLastPreTrialJudgeResult();
    }

    /**
     * 上层接口id同步接口，CacheData
     * @param cacheDataClass cp
     * @return interfaceIndex
     */
    public String getInterfaceIndexByCacheData(Class cacheDataClass) {
        return getProvider().getInterfaceIndexByCacheData(cacheDataClass);
    }

    /**
     * 获取系统通知channelid
     * @return channelid
     */
    public String getNotificationChannelId() {
        return getProvider().getNotificationChannelId();
    }

    /**
     * 用户同意的协议版本号
     * @param userAgreement 协议版本号
     */
    public void setNewUserAgreement(int userAgreement) {
        getProvider().setNewUserAgreement(userAgreement);
    }

    /**
     * 在途状态分析查询
     * @param mcc cp
     * @param iccid cp
     * @return 详见函数
     */
    public TravelResult queryTravelsForPopups(String mcc, String iccid) {
        return getProvider().queryTravelsForPopups(mcc,iccid);
    }

    /**
     * 前台升级安装UI应用, 结果通过listener回调
     *
     * @param listener 升级结果回调
     */
    public void startUpgrade(final SupportProvider.UpgradeResultListener listener) {
        listener.onProgress();
        Hive.INST.route(UpgradeService.class).doProcessWithListener(-1,
                UpgradeConstants.UpgradeType.FOREGROUND_INSTALL, new UpgradeResultListener() {
                    @Override
                    public void onSuccess() {
                        listener.onSuccess();
                    }

                    @Override
                    public void onCancel() {
                        listener.onFailed(UpgradeConstants.UpgradeResultType.FAIL_UNKNOWN);
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        listener.onFailed(errorCode);
                    }
                });
    }
}
