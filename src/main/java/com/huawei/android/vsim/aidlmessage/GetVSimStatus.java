/*
 * Reports the current VSim status to the calling app as one JSON object. Once paramCheck on the
 * session fields gives null or code 0, handle gathers values from several sources. The status
 * comes from VSimCoreService, and retry time and card type come from the VSimManager singleton.
 * Slave network status, renewal flag and the offline order and coupon ids come from VSimSpManager,
 * and manual-switch state comes from the ManualSwitchConfig configurable. Any JSONException
 * replaces the whole reply with the shared inner-error response, so a partly filled object is
 * never returned. The finally block logs the end and records timing on every path.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.model.config.manualswitch.ManualSwitchConfig;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.vsim.VSimCoreService;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVSimStatus extends MethodHandler<VSimAppRequest> {
    /**
     * Always returns null, so this handler adds no request check of its own.
     */
    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String session, int product, int version, String params)
            throws VSimException {
        LogX.d("MethodHandler", "getVSimStatus() start");
        VSimAppResponse result = null;
        long beginTime = System.currentTimeMillis();
        try {
            result = paramCheck(new VSimAppRequest(session, product, version));
            if (result == null || result.getCode() == 0) {
                result = new VSimAppResponse(0, "success");
                int status = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
                JSONObject res = new JSONObject();
                res.put("status", status);
                // Sends one more than the retry time, so a retry time of 0 is reported as 1 and a
                // retry time of 2 as 3.
                res.put("enablevsimtime",
                        VSimManager.getInstance().getRetryTime() + 1);
                res.put("cardtype", VSimManager.getInstance().getCardType());
                res.put("slaveabnormal", VSimSpManager.getInstance().getSlaveNetStatus());
                res.put("renewalflag", VSimSpManager.getInstance().getRenewalFlag());
                String offLineOrderId = VSimSpManager.getInstance().getOfflineOrderId();
                String offLineCouponId = VSimSpManager.getInstance().getOfflineCouponId();
                res.put("offline_orderId", offLineOrderId);
                res.put("offline_couponId", offLineCouponId);
                // The configurable is looked up through Hive once per field, so manual_switch and
                // manual_orderId come from two separate lookups.
                res.put("manual_switch", Hive.INST.route(ConfigurableService.class)
                        .getConfigurable(ManualSwitchConfig.class).isInManualProcess());
                res.put("manual_orderId", Hive.INST.route(ConfigurableService.class)
                        .getConfigurable(ManualSwitchConfig.class).getManualOrderId());
                result.setValue(res);
            }
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle GetVSimStatus: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            result = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "getVSimStatus() end");
            LogX.s("VSIM", "getVSimStatus", beginTime, System.currentTimeMillis(), 0);
        }
        return result;
    }
}
