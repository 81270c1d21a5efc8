/*
 * Saves a behaviour log when an order payment is confirmed, for every product type except
 * accelerate. It reads the order id and result from PayLogInfo, adds the current network type, and
 * passes the log to BehaviorLogFactory.
 */
package com.huawei.android.vsim.behaviour.record;

import com.huawei.android.vsim.paystate.model.PayLogInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.behaviour.order.manage.OrderManageConfirmPay;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.behaviorlog.BehaviorLogFactory;
import com.huawei.skytone.support.data.model.ProductType;

public class OrderManageRecorder extends Recorder {
    private static final String TAG = "OrderManageRecorder";

    /**
     * 确认订单日志上报
     *
     * @param payLogInfo payLogInfo
     */
    public static void confirmPay(PayLogInfo payLogInfo) {
        // 支付信息
        if (PayLogInfo.TYPE.COMFIRM_PAY != payLogInfo.getLogType()
            || ProductType.TYPE_ACCELERATE.getTypeId() == payLogInfo.getProductType()) {
            // Returns without saving unless the event is a payment confirmation and the product is
            // not the accelerate type; payLogInfo must not be null.
            return;
        }
        String orderId = payLogInfo.getOrderId();
        int result = payLogInfo.getResult();
        OrderManageConfirmPay log = (OrderManageConfirmPay) BehaviorLogFactory
            .getInstance()
            .createLog(LogType.OrderManageConfirmPay);

        log.setOrderId(orderId);
        log.setChannel(NetworkType.getType(
            Hive.INST.route(VSimUtilService.class).getNetworkType()));
        log.setResult(result);
        // Remark is always empty for this record.
        log.setRemark("");
        BehaviorLogFactory.getInstance().saveLog(log);
        LogX.d(TAG, "finish save behavior log: confirmPay");
    }
}
