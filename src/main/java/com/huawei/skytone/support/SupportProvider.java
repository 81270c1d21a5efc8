package com.huawei.skytone.support;

import android.app.PendingIntent;
import android.os.Bundle;

import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.router.anno.Routable;
import com.huawei.skytone.framework.router.interf.IRoutable;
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

import java.util.List;
import java.util.concurrent.Future;

/**
 * 切面协议
 */
@Routable(impl = "com.huawei.android.vsim.support.SupportProviderImpl")
public interface SupportProvider extends IRoutable {
    /**
     * 通过ca获取appkey
     *
     * @return appKey
     */
    String getAppKeyFromCa();

    /**
     * 查询主卡状态(是否登录)
     *
     * @return 是否登陆状态,true:已登录,false:未登陆
     */
    boolean hasMaster();

    /**
     * 根据订单id或特性值获取是否使能该特性
     * @return ArrivalExecute
     */
    int  getArrivalExecute();

    /**
     * 获取加密uid
     *
     * @return uid
     */
    String getUid();

    /**
     * 接口查询接口
     *
     * @param subId 查询卡id,为3看3365全区域
     * @return {@link AvailableServicesCacheData}
     */
    AvailableServicesCacheData getAvailableServiceCacheDataFromNet(int subId);

    /**
     * 获取推荐套餐
     *
     * @return {@link RecommendProductCacheData}
     */
    RecommendProductCacheData getRecommendCacheDataFromNet();

    /**
     * 用于通知上层状态
     *
     * @param subId     sub id，同步给indosim
     * @param available 是否有网络
     */
    void notifyAvailableChangeByAidl(int subId, boolean available);

    /**
     * 数据采集上报
     *
     * @param analyticNotifyType {@link AnalyticNotifyType}
     * @param analyticType       {@link HiAnalyticReportType}
     * @param safeBundle         {@link SafeBundle}
     */
    void collectForHiAnalytic(AnalyticNotifyType analyticNotifyType, HiAnalyticReportType analyticType,
        SafeBundle safeBundle);

    /**
     * 禁用VSIM, 分变更状态和简单内存变量设置
     *
     * @param status 状态
     */
    void disableVSim(int status);

    /**
     * 主卡trial等行程拉VPLMN尝试
     */
    void onActiveOffVSimManual();

    /**
     * 获取当前VSim的卡槽
     *
     * @return -1:无VSim卡
     */
    int getVSimSubId();

    /**
     * 获取网络注册状态
     *
     * @return 0:IN , 1:OUT , 2:UNKNOWN
     */
    int getNetworkType();

    /**
     * 获取coveragelist
     *
     * @return 详见函数
     */
    Coverage[] getCoverageList();

    /**
     * 获取coveragelist
     *
     * @param callback 回调
     * @return list
     */
    Coverage[] getCoverageList(Action1<Coverage[]> callback);

    /**
     * 获取当前mcc
     *
     * @return String mcc
     */
    String getCurrentAreaMcc(boolean isReqBySlave);

    /**
     * 获取vsim，preload，oos，vpn状态
     *
     * @return 详见函数
     */
    int getVSimStatus();

    /**
     * vsim是否有开启store等一系列状态，开启vsim后置false
     *
     * @return boolean 是否
     */
    boolean isVSimOpening();

    /**
     * 获取剩余使用时间过期计时器intent
     *
     * @param orderDuration 订单时长
     * @return intent
     */
    PendingIntent getTimerPendingIntent(int orderDuration);

    /**
     * 获取备卡预加载剩余延时触发时间
     *
     * @return long 毫秒
     */
    long getSlavePreloadLeftTime();

    /**
     * 获取当前使用位置剩余有效时间
     *
     * @return 剩余有效时间
     */
    int getValidStrategyLeft();

    /**
     * 白名单加密
     * @param white 明文
     * @param key keykey
     * @return 密码
     */
    String getWhiteEncryptStr(String white, String key);

    /**
     * 白名单秘闻
     * @param white 密码
     * @param key keykey
     * @return 明文
     */
    String getWhiteDecryptStr(String white, String key);

    /**
     * 获取后端定义的弹框策略
     * @param sceneId 场景
     * @return cache
     */
    PopupPolicyCacheData getPopupPolicies(String sceneId);

    /**
     * 行为日志收集
     * @param param 收集参数
     * @return 执行future
     */
    Future<Bundle> behaviourLog(String param);

    /**
     * 获取当前离开国家id
     * @return id
     */
    String getOverseaId();

    /**
     * 是否支持vsim
     * @return 是否
     */
    boolean isSupportVSim();

    /**
     * 获取当前订单信息
     * @return 详见函数
     */
    OrderInfo getCurrentUsingOrderInfo();

    /**
     * 预启动存储或者同步后续流程
     *
     * @param executeStatus 执行状态
     * @param orderId       订单
     * @param orderType     订单类型
     * @param pid           包id
     * @return 是否执行
     */
    CommonResult<Integer> setArrivalExecuteSync(int executeStatus, String orderId, int orderType, String pid);

    /**
     * 启动定时器，重要，在开启vsim
     * @param resumeTime 恢复时间
     * @return 是否启动
     */
    boolean startTimer(long resumeTime);

    /**
     * 新券订单出境时上报服务端
     * @param beforeOrderId  前一出境订单
     * @param currentOrderId 当前出境订单
     * @param pid  包名
     * @param beforeOrderType 前一订单类型
     * @param currentOrderType 当前订单类型
     * @param isTrial 是否试用
     */
    void newCouponOrderOutbound(String beforeOrderId, String currentOrderId,
                                       String pid, int beforeOrderType, int currentOrderType, boolean isTrial);

    /**
     * 取消通知
     * @param id 通知ID
     */
    void dismissNotify(int id);

    /**
     * 取消通知
     * @param id 通知ID
     * @param mode 模式
     */
    void dismissNotify(int id,int mode);

    /**
     * 航班信息查询
     * @param exeId id
     * @param departureTime 航班时间
     * @param airlineCode 航司
     * @param airlineNumber 班次
     * @return 信息
     */
    BeforeOverseaFlightInfo getFlightInfoFromNet(String exeId,
         String departureTime, String airlineCode, String airlineNumber);

    /**
     * 用户标签
     * @return 标签
     */
    List<String> getUserLabels();

    /**
     * 抑制过期券时间
     * @return 时间
     */
    long getSuppressExpCouponTime();

    /**
     * 飞机场优先级
     * @return 时间
     */
    long getAirportSuppressExpCouponTime();

    /**
     * 火车抑制高铁
     * @return 时间
     */
    long getTrainIhbCpnTime();

    /**
     * 获取出境recommend：
     *     出境曝光：给前端获取今天已经曝光过的套餐,给后台
     *     出境，出入境试用后重新开启vsim时：给后台，获取用于重新开启先前试用的套餐
     *     离境：（不会调用）由于试用的下发套餐信息用于判定是那种试用，客户端本地存储
     * @param response 上送的响应码
     * @param keyPid 套餐
     * @return 详见函数
     */
    RecommendProduct getTrialRecommendProduct(String response, RecommendProduct keyPid);

    /**
     * 获取出境试用信息
     * @param orderId 当前订单
     * @return 出境信息
     */
    TrialJudgeResult preOutboundTrialJudge(String orderId);

    /**
     * 是否需后有可用权益，需要等待
     * @param orderId 当前订单
     * @return TrialJudgeResult.BUILD_DECISION，后续有可用权益
     */
    TrialJudgeResult postOutboundTrialJudge(String orderId);

    /**
     * 前端发起试用协议，服务端会下推试用的修改类型的发i
     * @param recommendProduct 毁
     * @param autoClose 是否自动
     * @param isSubscribe 券信息
     * @param forceIsmainTyped 为true代表强制出入境
     */
    void beginTrial(RecommendProduct recommendProduct, boolean autoClose,String isSubscribe,boolean forceIsmainTyped);

    /**
     * 试用取消运营商变更
     */
    void endTrial();

    /**
     * 试用 启动通知
     * @param departureBeforeDialogMessage cp
     */
    void showPrepareTrialNotification(DepartureBeforeDialogMessage departureBeforeDialogMessage);

    /**
     * 取消准备通知
     */
    void dismissPrepareTrialNotificaiton();

    /**
     * 获取当前办珐瑯的订单信息
     * @return 当前订单信息
     */
    OrderInfo getCurrentOrderInfo();

    /**
     * vsim是否在renewal过程中
     * @return 过程中
     */
    boolean isInRenewal();

    /**
     * 子卡设置获取运营商名前，需要拉VPLMN，获取前先获取出境试用结果，获取后lastresult会变null
     * @return TrialJudgeResult，注意可能为空
     */
    TrialJudgeResult getAndClearLastPreTrialJudgeResult();

    /**
     * 上层接口id同步接口，CacheData
     * @param cacheDataClass cp
     * @return interfaceIndex
     */
    String getInterfaceIndexByCacheData(Class cacheDataClass);

    /**
     * 获取系统通知channelid
     * @return channelid
     */
    String getNotificationChannelId();

    /**
     * 用户同意的协议版本号
     * @param version version
     **/
    void setNewUserAgreement(int version);

    /**
     * 在途状态分析查询
     * @param mcc cp
     * @param iccid cp
     * @return 详见函数
     */
    TravelResult queryTravelsForPopups(String mcc, String iccid);

    /**
     * 升级结果回调
     */
    interface UpgradeResultListener {
        /**
         * 升级进行中
         */
        void onProgress();

        /**
         * 升级成功
         */
        void onSuccess();

        /**
         * 升级失败或取消
         *
         * @param code 失败码
         */
        void onFailed(int code);
    }
}
