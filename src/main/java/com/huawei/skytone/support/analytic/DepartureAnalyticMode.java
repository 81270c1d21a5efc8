/*
 * Reports a click on the departure dialog's expired-price button as a DEPARTURE / EXP_BUY event.
 * The message and click result are turned into a bundle by DepartureAnalyticUtils.toExpBuyBundle
 * and passed to SupportInterface.collectForHiAnalytic.
 */
package com.huawei.skytone.support.analytic;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.analytic.utils.DepartureAnalyticUtils;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;

/**
 * 离境埋点相关业务
 */
public class DepartureAnalyticMode {
    private static final String TAG = "DepartureAnalyticMode";

    /**
     * 点击过期价按钮进行上报.
     *
     * @param dialogMessage 弹框信息
     * @param clickRes 点击结果
     */
    public static void reportExpBuy(DepartureBeforeDialogMessage dialogMessage, int clickRes) {
        // A null message is logged as an error and nothing is reported.
        if (dialogMessage == null) {
            Logger.e(TAG, "reportExpBuy message is null");
            return;
        }
        SupportInterface.getInstance().collectForHiAnalytic(AnalyticNotifyType.DEPARTURE, HiAnalyticReportType.EXP_BUY,
            DepartureAnalyticUtils.toExpBuyBundle(dialogMessage, clickRes));
    }
}
