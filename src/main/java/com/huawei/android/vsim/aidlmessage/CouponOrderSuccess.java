/*
 * Handles an app's coupon-order success report by parsing mcc, name, id, type and
 * departureBeforeDialogType from the JSON params. It then submits a task to GlobalExecutor that
 * passes these to SupportInterface.newCouponOrderOutbound, unless FreeTrialManager holds a trial
 * product whose from value is 0. The reply with retcode 0 is built without waiting for that task.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.android.vsim.logic.freetrial.FreeTrialManager;
import com.huawei.android.vsim.logic.freetrial.schema.TrialProductInfo;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.SupportInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口功能 优惠券订单成功通知
 */
public class CouponOrderSuccess extends MethodHandler<VSimAppRequest> {
    @Override
    public VSimAppResponse handle(String callerPackage, int callerUid, int callerPid, String param)
            throws VSimException {
        long startTime = System.currentTimeMillis();
        VSimAppResponse appResponse = null;

        try {
            VSimAppRequest request = new VSimAppRequest(callerPackage, callerUid, callerPid);
            appResponse = paramCheck(request);

            if (null != appResponse
                    && appResponse.getCode() != 0) {
                return appResponse;
            }

            appResponse = new VSimAppResponse(0, "success");

            // All five fields are read with get methods before anything is submitted. One missing
            // or mistyped key throws JSONException, returns VSIM_INNER_EXP_RES and schedules no
            // task.
            JSONObject jsonParam = new JSONObject(param);
            final String mcc = jsonParam.getString("mcc");
            final String name = jsonParam.getString("name");
            final String id = jsonParam.getString("id");
            final int type = jsonParam.getInt("type");
            final int departureBeforeDialogType
                    = jsonParam.getInt("departureBeforeDialogType");

            // The trial check runs inside the task, so it reflects trial state when the task
            // executes, not when the request arrived.
            GlobalExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    // 预出境试用中不通知
                    TrialProductInfo trialProduct = FreeTrialManager.getInst().getTrialProduct();
                    // A trial product with from 0 suppresses the call. No trial product, or any
                    // other from value, lets it through.
                    if (trialProduct != null && trialProduct.getFrom() == 0) {
                        LogX.i("MethodHandler", "In preoutbound trial. Do not notify.");
                        return;
                    }

                    SupportInterface.getInstance().newCouponOrderOutbound(mcc, name, id, type,
                            departureBeforeDialogType, false);
                }
            });

            JSONObject result = new JSONObject();
            result.put("retcode", 0);

            // retcode 0 is set whether or not the background task later goes on to notify.
            appResponse.setValue(result);
        } catch (JSONException ex) {
            LogX.e("MethodHandler", "catch JSONException when handle CouponOrderSuccess");
            appResponse = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            long endTime = System.currentTimeMillis();
            LogX.s("VSIM", "CouponOrderSuccess", startTime, endTime, 0);
        }

        return appResponse;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        return null;
    }
}
