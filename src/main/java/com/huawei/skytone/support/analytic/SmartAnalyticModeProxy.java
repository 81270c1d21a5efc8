/*
 * Static reporters for smart-message analytics that check the message for null, build a bundle
 * with SmartAnalyticModeUtils and send it through the VSimLogicService instance obtained from Hive
 * routing rather than SupportInterface. Try-out and try-out-start notifications are both reported
 * as OVERSEA_TRY, and the buy-later event as INTELLIGENT_BUY_LATER, all under the SMART notify
 * type.
 */
package com.huawei.skytone.support.analytic;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.service.vsimlogic.VSimLogicService;
import com.huawei.skytone.support.analytic.utils.SmartAnalyticModeUtils;
import com.huawei.skytone.support.notify.message.SmartMessage;
import com.huawei.skytone.support.notify.message.TryOutStartUsingMessage;

public class SmartAnalyticModeProxy {
    private static final String TAG = "SmartAnalyticModeProxy";

    /**
     * 海外试用上报
     */
    public static void recordTryOut(SmartMessage smartMessage, int contentType, boolean notifyCancelEnable) {
        // A null message only logs at debug level, and no event is sent.
        if (smartMessage == null) {
            Logger.d(TAG, "recordTryOut message is null");
            return;
        }
        Hive.INST.route(VSimLogicService.class).collectForHiAnalytic(AnalyticNotifyType.SMART,
                HiAnalyticReportType.OVERSEA_TRY, new SafeBundle (SmartAnalyticModeUtils.toTryOutBundle(smartMessage
                        , contentType, notifyCancelEnable)));
    }

    /**
     * 跨国漫游智能统计
     */
    public static void recordBuyLater(SmartMessage smartMessage, int contentType) {
        if (smartMessage == null) {
            Logger.d(TAG, "recordBuyLater message is null");
            return;
        }
        // Unlike recordTryOut, no cancel flag is passed, so the bundle depends only on the message
        // and the content type.
        Hive.INST.route(VSimLogicService.class).collectForHiAnalytic(AnalyticNotifyType.SMART,
                HiAnalyticReportType.INTELLIGENT_BUY_LATER, new SafeBundle (SmartAnalyticModeUtils.toBuyLaterBundle(smartMessage
                        , contentType)));
    }

    /**
     * 试用开始通知上报
     *
     * @param tryOutStartUsingMessage 消息
     * @param contentType 类型
     * @param notifyCancelEnable 通知是否取消
     */
    public static void recordTryOutNoti(TryOutStartUsingMessage tryOutStartUsingMessage
            , int contentType, boolean notifyCancelEnable) {
        if (tryOutStartUsingMessage == null) {
            Logger.d(TAG, "recordTryOutNoti message is null");
            return;
        }
        // Uses the same OVERSEA_TRY report type as recordTryOut, but builds its bundle from a
        // TryOutStartUsingMessage.
        Hive.INST.route(VSimLogicService.class).collectForHiAnalytic(AnalyticNotifyType.SMART,
                HiAnalyticReportType.OVERSEA_TRY,
                new SafeBundle (SmartAnalyticModeUtils.toTryOutNotiBundle(tryOutStartUsingMessage, contentType, notifyCancelEnable)));
    }
}
