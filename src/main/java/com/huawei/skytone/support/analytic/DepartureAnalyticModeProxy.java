/*
 * Sends departure-related pop-up events to the analytics pipeline. Each public static method takes
 * a departure or pre-outbound message plus the user's operation source. If the message is null it
 * logs an error and drops the event. Otherwise it asks DepartureAnalyticUtils to turn the message
 * and any extra flags into a bundle. The bundle goes to VSimLogicService.collectForHiAnalytic,
 * looked up through Hive on every call, under the DEPARTURE notify category with a report type
 * that differs per method. The class holds no state besides its log tag, so the methods can be
 * called in any order.
 */
package com.huawei.skytone.support.analytic;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.vsimlogic.VSimLogicService;
import com.huawei.skytone.support.analytic.utils.DepartureAnalyticUtils;
import com.huawei.skytone.support.notify.message.ArrivalPreOutboundMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;

/**
 * 出境包年地推出场弹窗HiAnalytic上报代理类
 */
public class DepartureAnalyticModeProxy {
    /**
     * Log tag shared by every null-message error below; each message is prefixed with the name of
     * the reporting method.
     */
    private static final String TAG = "DepartureAnalyticModeProxy";

    /**
     * 重置权益券包
     *
     * @param message     出境提醒消息
     * @param operatorRes 0-桌面、1-设置、2-WLAN
     */
    public static void reportCoupon(DepartureBeforeDialogMessage message, int operatorRes) {
        // Guard common to all the report methods: a null message is logged and the event dropped,
        // so neither the bundle builder nor the service is reached.
        if (message == null) {
            Logger.e(TAG, "reportCoupon message is null");
            return;
        }

        // The service is resolved through Hive at call time instead of being held in a field;
        // RESET_COUPON labels the event, and operatorRes goes into the bundle as given.
        Hive.INST.route(VSimLogicService.class)
                .collectForHiAnalytic(AnalyticNotifyType.DEPARTURE, HiAnalyticReportType.RESET_COUPON,
                        DepartureAnalyticUtils.toCouponBundle(message, operatorRes));
    }

    /**
     * 预开启智能购
     *
     * @param message     出境提醒消息
     * @param operatorRes 0-桌面 1-设置 2-WLAN
     * @param isInsurance 是否包含保险
     */
    public static void reportPreOpenBuy(DepartureBeforeDialogMessage message, int operatorRes, boolean isInsurance) {
        if (message == null) {
            Logger.e(TAG, "reportPreOpenBuy message is null");
            return;
        }

        // isInsurance is only passed through to the bundle builder; the event is labelled
        // RRE_OPEN_INTELLIGENT_BUY under the same DEPARTURE category.
        Hive.INST.route(VSimLogicService.class)
                .collectForHiAnalytic(AnalyticNotifyType.DEPARTURE, HiAnalyticReportType.RRE_OPEN_INTELLIGENT_BUY,
                        DepartureAnalyticUtils.toPreOpenBuyBundle(message, operatorRes, isInsurance));
    }

    /**
     * 智能购稍后处理
     *
     * @param message     出境提醒消息
     * @param operatorRes 0-桌面、1-设置、2-WLAN
     */
    public static void reportBuyLater(DepartureBeforeDialogMessage message, int operatorRes) {
        if (message == null) {
            Logger.e(TAG, "reportBuyLater message is null");
            return;
        }

        // Labelled INTELLIGENT_BUY_LATER, which keeps this postponement apart from
        // reportOpenBuyLater, which reports BUY_LATER.
        Hive.INST.route(VSimLogicService.class)
                .collectForHiAnalytic(AnalyticNotifyType.DEPARTURE, HiAnalyticReportType.INTELLIGENT_BUY_LATER,
                        DepartureAnalyticUtils.toBuyLaterBundle(message, operatorRes));
    }

    /**
     * 点击提醒取消的地方为弹窗
     *
     * @param message     出境提醒消息
     * @param operatorRes 0-桌面、1-设置、2-WLAN
     */
    public static void reportAvailable(DepartureBeforeDialogMessage message, int operatorRes) {
        if (message == null) {
            Logger.e(TAG, "reportAvailable message is null");
            return;
        }

        Hive.INST.route(VSimLogicService.class)
                .collectForHiAnalytic(AnalyticNotifyType.DEPARTURE, HiAnalyticReportType.AVAILABLE,
                        DepartureAnalyticUtils.toAvailableBundle(message, operatorRes));
    }

    /**
     * 地推体验
     *
     * @param message        出境提醒消息
     * @param operatorRes    0-桌面、1-设置、2-WLAN
     * @param analyticResult 上报结果 0-成功 1-服务端返回无流量 2-切换蜂窝失败 3-插网失败
     */
    public static void reportTryOut(DepartureBeforeDialogMessage message, int operatorRes, int analyticResult) {
        if (message == null) {
            Logger.e(TAG, "reportTryOut message is null");
            return;
        }

        // analyticResult is forwarded unchanged into the bundle; this method does not check its
        // range.
        Hive.INST.route(VSimLogicService.class)
                .collectForHiAnalytic(AnalyticNotifyType.DEPARTURE, HiAnalyticReportType.TRYOUT,
                        DepartureAnalyticUtils.toTryOutBundle(message, operatorRes, analyticResult));
    }

    /**
     * 体验购买
     *
     * @param message     出境提醒消息
     * @param operatorRes 0-桌面、1-设置、2-WLAN
     */
    public static void reportExpBuy(DepartureBeforeDialogMessage message, int operatorRes) {
        if (message == null) {
            Logger.e(TAG, "reportExpBuy message is null");
            return;
        }

        Hive.INST.route(VSimLogicService.class)
                .collectForHiAnalytic(AnalyticNotifyType.DEPARTURE, HiAnalyticReportType.EXP_BUY,
                        DepartureAnalyticUtils.toExpBuyBundle(message, operatorRes));
    }

    /**
     * 已开启的智能购
     *
     * @param message     出境提醒消息
     * @param operatorRes 0-桌面、1-设置、2-WLAN
     * @param isInsurance 是否购买保险
     */
    public static void reportOpenedBuy(DepartureBeforeDialogMessage message, int operatorRes, boolean isInsurance) {
        if (message == null) {
            Logger.e(TAG, "reportOpenedBuy message is null");
            return;
        }

        // Takes the same inputs as reportPreOpenBuy but is built by toOpenBuyBundle and labelled
        // ALREADY_OPENED_INTELLIGENT_BUY, so already-enabled and pre-enabled purchases stay
        // separate in the data.
        Hive.INST.route(VSimLogicService.class)
                .collectForHiAnalytic(AnalyticNotifyType.DEPARTURE, HiAnalyticReportType.ALREADY_OPENED_INTELLIGENT_BUY,
                        DepartureAnalyticUtils.toOpenBuyBundle(message, operatorRes, isInsurance));
    }

    /**
     * 稍后处理智能购
     *
     * @param message     出境提醒消息
     * @param operatorRes 0-桌面、1-设置、2-WLAN
     */
    public static void reportOpenBuyLater(DepartureBeforeDialogMessage message, int operatorRes) {
        if (message == null) {
            Logger.e(TAG, "reportOpenBuyLater message is null");
            return;
        }

        // Labelled BUY_LATER; reportBuyLater reports the INTELLIGENT_BUY_LATER counterpart.
        Hive.INST.route(VSimLogicService.class)
                .collectForHiAnalytic(AnalyticNotifyType.DEPARTURE, HiAnalyticReportType.BUY_LATER,
                        DepartureAnalyticUtils.toOpenBuyLaterBundle(message, operatorRes));
    }

    /**
     * 国内出场地推送达可重置漫流券包
     *
     * @param message                 包括mcc，地推描述等的数据
     * @param alertOperatorResSecondMf 操作来源
     * @param isResetPreIntBuyOpened  是否已经重置成功，已经预开启取true 未预开启取false
     */
    public static void reportDesignationAvailable(ArrivalPreOutboundMessage message, int alertOperatorResSecondMf,
                                                  boolean isResetPreIntBuyOpened) {
        // Unlike the other methods, this one takes an ArrivalPreOutboundMessage, yet it still
        // reports under the DEPARTURE category.
        if (message == null) {
            Logger.e(TAG, "reportDesignationAvailable message is null");
            return;
        }

        // Reported as DOMESTIC_AVAILABLE; the reset flag and operation source are handed to
        // toDesignationAvailableBundle without change.
        Hive.INST.route(VSimLogicService.class)
                .collectForHiAnalytic(AnalyticNotifyType.DEPARTURE, HiAnalyticReportType.DOMESTIC_AVAILABLE,
                        DepartureAnalyticUtils.toDesignationAvailableBundle(message, alertOperatorResSecondMf,
                                isResetPreIntBuyOpened));
    }

    /**
     * 地推体验
     *
     * @param message                  地推消息
     * @param alertOperatorResSecondMf 操作来源
     * @param successed                切网是否成功
     */
    public static void reportDesignationTry(DepartureBeforeDialogMessage message, int alertOperatorResSecondMf,
                                            boolean successed) {
        if (message == null) {
            Logger.e(TAG, "reportDesignationTry message is null");
            return;
        }

        // Reported as DOMESTIC_TRY, which is separate from the TRYOUT event of reportTryOut; that
        // event carries an int result code, while this one carries the boolean switch outcome.
        Hive.INST.route(VSimLogicService.class)
                .collectForHiAnalytic(AnalyticNotifyType.DEPARTURE, HiAnalyticReportType.DOMESTIC_TRY,
                        DepartureAnalyticUtils.toDesignationTryBundle(message, alertOperatorResSecondMf,
                                successed));
    }
}
