/*
 * Builds a snapshot of the slave card and the master cards for the caller. fillSlaveInfo fills one
 * JSON object from TaInterfaceService's getVSimInfo(2) and the current strategy. fillMasterInfo
 * copies the master cards' public info into an array. Each section is added only if its step
 * succeeded, getRetCode turns a partial failure into a nonzero retcode, and the allow-log-print
 * flag is cleared on the response.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.core.CurrStrategy;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.support.data.model.OrderInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GetSimInfo Method Handler<br>
 *
 */
public class GetSimInfo extends MethodHandler<VSimAppRequest> {

    @Override
    public VSimAppResponse handle(String packageName, int useId, int callingPid, String params)
            throws VSimException {
        LogX.d("MethodHandler", "getSimInfo() start");
        long start = System.currentTimeMillis();
        VSimAppResponse ret = null;
        try {
            ret = paramCheck(new VSimAppRequest(packageName, useId, callingPid));
            if (ret == null || ret.getCode() == 0) {
                ret = new VSimAppResponse(0, "success");
                JSONObject response = new JSONObject();
                JSONArray mastersims = new JSONArray();

                // Both fill steps always run, so a failed slave lookup does not stop the master
                // lookup.
                boolean slaveSuccess = fillSlaveInfo(response);
                boolean masterSuccess = fillMasterInfo(mastersims);

                JSONObject json = new JSONObject();
                if (slaveSuccess) {
                    json.put("slavesim", response);
                }
                if (masterSuccess) {
                    json.put("mastersims", mastersims);
                }
                // Example: slave ok and master failed gives retcode 1; slave failed and master ok
                // gives 2; both failed also gives 1.
                json.put("retcode",
                        ((slaveSuccess && masterSuccess) ? 0 : getRetCode(slaveSuccess, masterSuccess)));
                ret.setValue(json);
                ret.setAllowLogPrintFlag(false);
            }
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle GetSimInfo: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            ret = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "getSimInfo() end");
            LogX.s("VSIM", "getSimInfo", start, System.currentTimeMillis(), 0);
        }
        return ret;
    }

    /**
     * Returns false and adds nothing when getVSimInfo(2) is null. Otherwise it writes the card
     * fields and a valid flag of 0 or 1 and returns true, even when no strategy details could be
     * added.
     */
    private boolean fillSlaveInfo(JSONObject response) throws JSONException {
        VSimInfo taSimInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
        if (taSimInfo == null) {
            return false;
        }
        response.put("imsi", taSimInfo.getImsi());
        response.put("model", taSimInfo.getModel());
        response.put("include", taSimInfo.getInclude());
        response.put("exclude", taSimInfo.getExclude());
        response.put("acq", taSimInfo.getAcq());
        CurrStrategy curStrategy = VSimStatus.getCurrStrategy();
        Strategy strategy = null;
        // && binds tighter than ||, so the strategy counts as invalid when there is none, or when
        // its exact left is at most 0 and the slave is not serving. With left 0 but the slave
        // serving, the else branch runs.
        if (curStrategy == null || curStrategy.queryExactLeft() <= 0
                && !VSimManager.isSlaveServingState()) {
            LogX.d("MethodHandler", "Strategy is null");
            response.put("valid", 0);
            // Even an invalid strategy still has its type and order details copied when the
            // strategy object exists.
            if (curStrategy != null) {
                strategy = curStrategy.getStrategy();
                configSimInfo(response, strategy);
            }
        } else {
            LogX.d("MethodHandler", "Strategy is valid");
            strategy = curStrategy.getStrategy();
            // valid is 1 only when a Strategy object is actually present; configSimInfo skips its
            // fields when it is null.
            if (strategy != null) {
                response.put("valid", 1);
            } else {
                response.put("valid", 0);
            }
            configSimInfo(response, strategy);
        }
        return true;
    }

    /**
     * Adds nothing for a null strategy, and adds the order fields only when the strategy has
     * OrderInfo.
     */
    private void configSimInfo(JSONObject response, Strategy strategy)
            throws JSONException {
        if (strategy != null) {
            response.put("type", strategy.getType());
            response.put("orderId", strategy.getOrderId());
            response.put("act", strategy.getAct());
            OrderInfo orderInfo = strategy.getOrderInfo();
            if (orderInfo != null) {
                response.put("pid", orderInfo.getPid());
                response.put("couponid", orderInfo.getCouponId());
                response.put("orderidOrgin", orderInfo.getOrderId());
                response.put("couponname", orderInfo.getCouponName());
                response.put("ordertype", orderInfo.getOrderType());
                response.put("productname", orderInfo.getProductName());
            }
        }
    }

    /**
     * Returns false when the master info is missing, empty or cannot be read. In the last case
     * mastersims may already hold the elements copied so far, but handle then leaves the array
     * out.
     */
    private boolean fillMasterInfo(JSONArray mastersims) {
        // get master card's info
        JSONArray masterCardPubliInfo =
                Hive.INST.route(TaInterfaceService.class).getAllMasterCardPublicInfo();

        // check master public info
        if (masterCardPubliInfo == null || masterCardPubliInfo.length() <= 0) {
            return false;
        }

        try {
            for (int i = 0; i < masterCardPubliInfo.length(); ++i) {
                mastersims.put(masterCardPubliInfo.get(i));
            }
        } catch (JSONException e) {
            LogX.e("MethodHandler", "fillMasterInfo exception ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Master failure takes precedence: the result is 1 whenever master info failed, whatever the
     * slave result, and 2 only when master succeeded but slave failed.
     */
    private int getRetCode(boolean successForSlaveInfo, boolean successForMasterInfo) {
        if (!successForMasterInfo) {
            return 1;
        } else if (!successForSlaveInfo) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public VSimAppResponse check(VSimAppRequest info) {
        return null;
    }
}
