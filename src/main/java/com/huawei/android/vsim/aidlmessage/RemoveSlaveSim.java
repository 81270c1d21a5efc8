/*
 * Handles an app request to delete the slave SIM that belongs to a given order. handle reads
 * orderId from the JSON params, runs the shared paramCheck, and then asks disposeDelSlave for a
 * result code. That code is returned as retcode inside an otherwise successful response.
 * disposeDelSlave reads the current slave order from VSimManager and sends a synchronous
 * DELETE_SLAVE event only when the order ids match.
 */
package com.huawei.android.vsim.aidlmessage;

import android.os.Bundle;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.support.data.model.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除从卡
 *
 */
public class RemoveSlaveSim extends MethodHandler<VSimAppRequest> {

    /**
     * 删除slave成功
     */
    private static final int DELETE_SLAVE_SECCESS = 0;

    /**
     * 删除slave失败
     */
    private static final int DELETE_SLAVE_FAIL = -1;

    /**
     * 业务逻辑处理<br>
     */
    @Override
    public VSimAppResponse handle(String pkg, int pid, int uid, String params) throws VSimException {
        LogX.d("MethodHandler", "removeSlaveSim() start");
        final long time = System.currentTimeMillis();
        try {
            // Params that are not valid JSON throw here and are answered with VSIM_INNER_EXP_RES.
            // A missing orderId becomes the empty string, which disposeDelSlave rejects with -1.
            JSONObject jsonParams = new JSONObject(params);
            String orderId = jsonParams.optString("orderId", "");

            VSimAppRequest request = new VSimAppRequest(pkg, pid, uid);
            VSimAppResponse paramCheck = paramCheck(request);
            // The call stops here only when paramCheck gives a non-null response with a non-zero
            // code. Otherwise the outer code is 0 even when retcode below reports -1.
            if (paramCheck != null && paramCheck.getCode() != 0) {
                return paramCheck;
            }

            int retCode = disposeDelSlave(orderId);

            VSimAppResponse response = new VSimAppResponse(0, "success");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("retcode", retCode);
            response.setValue(jsonObject);
            return response;
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle removeSlaveSim: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            return VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "removeSlaveSim() end");
            // This runs on every exit, including the early returns, so the timing record covers
            // rejected calls too.
            LogX.s("VSIM", "removeSlaveSim", time, System.currentTimeMillis(), 0);
        }
    }

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        // 参数检查
        return null;
    }

    /**
     * 删除slave网逻辑
     *
     * @param orderId 订单ID
     * @return 删除结果
     */
    private int disposeDelSlave(String orderId) {
        if (StringUtils.isEmpty(orderId)) {
            LogX.e("MethodHandler", "disposeDelSlave, orderId is null.");
            return DELETE_SLAVE_FAIL;
        }
        OrderInfo orderInfo = VSimManager.getInstance().getOrderInfoOnSlave();
        // When there is no slave order there is nothing to delete, so the result is success (0).
        if (orderInfo == null) {
            LogX.d("MethodHandler", "disposeDelSlave, orderInfo is null.");
            return DELETE_SLAVE_SECCESS;
        }
        // A request whose order id differs from the slave's also returns 0 without deleting
        // anything. For example, a request for order "A" while the slave holds order "B" gives 0.
        if (!orderId.equals(orderInfo.getOrderId())) {
            LogX.d("MethodHandler", "disposeDelSlave, orderId is not equals curId.");
            return DELETE_SLAVE_SECCESS;
        }
        Bundle bundle = VSimManager.getInstance().handleEventSync(new Event(Event.TYPE.DELETE_SLAVE, null));
        // Deletion counts as done only when the returned Bundle carries success=true. A null or
        // empty Bundle, or one without that key, maps to -1.
        if (bundle == null || bundle.isEmpty() || !(bundle.getBoolean("success", false))) {
            return DELETE_SLAVE_FAIL;
        }
        return DELETE_SLAVE_SECCESS;
    }
}
