/*
 * Builds the ArrivalAutoExecMessage that announces a finished execution.
 * genExeSuccessNotifyMessage fills in the mcc and exe id, then the order details from VSimStatus
 * and the network mode name of the subscription the VSim occupies. The private
 * getCurrentProductName helper picks the product label from the current strategy's order. For
 * trial orders with valid trial info it also attaches a matched recommended product and switches
 * the alert type, or returns null when nothing matches.
 */
package com.huawei.android.vsim.alert;

import com.huawei.android.vsim.core.CurrStrategy;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.android.vsim.logic.freetrial.schema.TrialProductInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.vsim.VSimInterfaceService;
import com.huawei.skytone.support.data.cache.RecommendProductSelector;
import com.huawei.skytone.support.data.model.OrderInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.message.ArrivalAutoExecMessage;
import com.huawei.skytone.support.utils.NetworkModeUtil;

/**
 * Publish notification utility class
 */
public class NotifyPrepare {

    private static final String TAG = "NotifyPrepare";

    /**
     * Callers must handle null, which is returned only on the trial path when no recommended
     * product matches; otherwise a message is returned even when the order info or product name is
     * missing.
     */
    public static ArrivalAutoExecMessage genExeSuccessNotifyMessage(String mcc, String extra, TrialProductInfo trialInfo) {
        LogX.i(TAG, "genExeEndNotifyMessage " + mcc);
        ArrivalAutoExecMessage message = new ArrivalAutoExecMessage();
        message.setMcc(mcc);
        message.setExeId(extra);
        ArrivalAutoExecMessage.ExecOrderInfo orderInfo = message.getExecOrderInfo();
        // store current network 2G/3G Wlan
        int subId = Hive.INST.route(VSimInterfaceService.class).getVSimOccupiedSubId();
        // The network type is read for the subscription occupied by the VSim, so the stored label
        // describes that slot's connection.
        int netWorkType = Hive.INST.route(ApProxyService.class).getNetworkType(subId);
        String currentNetwork = NetworkModeUtil.getNetworkModeName(netWorkType);
        orderInfo.setNetworkType(currentNetwork);
        orderInfo.setOrderName(getCurrentProductName());
        orderInfo.setOrderType(VSimStatus.getCurrentOrderType());

        // When there is no current order, the coupon, order and product ids stay unset.
        OrderInfo entity = VSimStatus.getCurrentOrderInfo();
        if (null != entity) {
            orderInfo.setCouponId(entity.getCouponId());
            orderInfo.setOrderId(entity.getOrderId());
            orderInfo.setPid(entity.getPid());
        }
        // order type 8: free trial
        if (orderInfo.getOrderType() == 8 && null != trialInfo && trialInfo.isValid()) {
            RecommendProduct recommendProduct = RecommendProductSelector.matchRecommendProduct(trialInfo.getTryProductId(),
                    "002008", mcc, false);
            if (null == recommendProduct) {
                return null;
            }

            message.setRecommendProduct(recommendProduct);
            message.setAlertType(ArrivalAutoExecMessage.AlertType.TRYOUT);
        }

        return message;
    }

    /**
     * The order is taken from the current strategy rather than from
     * VSimStatus.getCurrentOrderInfo. A non-empty coupon id wins and yields the coupon name even
     * when an order id is also present; with only an order id the product name is used. Null is
     * returned otherwise, and whenever the strategy holder, its Strategy or its order info is
     * missing.
     */
    private static String getCurrentProductName() {
        String name = null;

        CurrStrategy cs = VSimStatus.getCurrStrategy();
        if (cs == null) {
            LogX.e(TAG, "genExeEndNotifyBundle CurrStrategy is null!");
            return name;
        }

        Strategy curStraetgy = cs.getStrategy();

        if (curStraetgy == null) {
            LogX.e(TAG, "genExeEndNotifyBundle Strategy is null!");
            return name;
        }

        OrderInfo orderInfo = curStraetgy.getOrderInfo();

        if (orderInfo == null) {
            LogX.e(TAG, "genExeEndNotifyBundle orderInfo is null!");
            return name;
        }

        if (!StringUtils.isEmpty(orderInfo.getCouponId())) {
            return orderInfo.getCouponName();
        }

        if (!StringUtils.isEmpty(orderInfo.getOrderId())) {
            return orderInfo.getProductName();
        }

        return name;
    }
}
