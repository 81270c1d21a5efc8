/*
 * Answers an app's order-status query as a JSON value. handle parses the call through
 * GetOrderStatusReq, lets paramCheck veto it, then asks getOrderStatus for a code and order object
 * built from the VSim core status and the current strategy. When the request flag is set,
 * order-info and exact-traffic events go to VSimManager before the cached ExtTrafficInfo is read.
 * If that cache has an entry, handle adds the extended-traffic object from getExTrafficInfo, the
 * rebuy settings from getNotifyThreshold and several usage fields. A JSONException anywhere in
 * building the reply turns it into VSIM_INNER_EXP_RES.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.core.CurrStrategy;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.android.vsim.logic.freetrial.FreeTrialManager;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.support.data.model.CommonResult;
import com.huawei.skytone.support.data.model.ExtTrafficInfo;
import com.huawei.skytone.support.data.model.ExtTrafficInfoDataSource;

import org.json.JSONException;
import org.json.JSONObject;

// 获取VSIM卡签约情况
public class GetOrderStatus extends MethodHandler<VSimAppRequest> {
    /**
     * Values returned as "retcode" by getOrderStatus. CODE_UNKNOWN is the starting code and stays
     * for any status other than 202 that isSlaveState rejects. CODE_SLAVE_EXP marks an accepted
     * state with no usable strategy. CODE_SLAVE is set only after the order object is fully built.
     */
    private static final int CODE_UNKNOWN = -1;
    private static final int CODE_SLAVE_PRELOAD = 0;
    private static final int CODE_SLAVE = 1;
    private static final int CODE_SLAVE_EXP = 2;

    @Override
    public VSimAppResponse handle(String packageName, int uid, int pid, String params) throws VSimException {
        LogX.d("MethodHandler", "getOrderStatus() start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse response;
        try {
            GetOrderStatusReq req = new GetOrderStatusReq(packageName, uid, pid, params);
            response = paramCheck(req);
            // A null or zero-code result from paramCheck counts as passed; any other response is
            // returned unchanged and no status is read.
            if (response == null || response.getCode() == 0) {
                response = new VSimAppResponse(0, "success");
                CommonResult<JSONObject> orderStatusRet = getOrderStatus(req.getNeedExactTraffic());
                JSONObject getOrderStatusRsp = new JSONObject();
                getOrderStatusRsp.put("retcode", orderStatusRet.getCode());
                // Android's org.json removes a key when null is put, so "orderstatus" appears only
                // when the code is CODE_SLAVE, the one path that sets a result.
                getOrderStatusRsp.put("orderstatus", orderStatusRet.getResult());

                if(req.getNeedExactTraffic()) {
                    // Handled synchronously, so the event is processed before the cached traffic
                    // info is read below; with this flag, getOrderStatus has already sent the same
                    // event once.
                    VSimManager.getInstance().handleEventSync(new Event(Event.TYPE.REQ_ORDER_INFO, null));
                }
                ExtTrafficInfo info = ExtTrafficInfoDataSource.getInstance().getInfo();
                // Without cached traffic info only "retcode" and "orderstatus" are returned.
                if(info != null) {
                    // getExTrafficInfo returns null when the current order id is missing or
                    // differs from the stored extended-traffic order id, and the key is then
                    // dropped instead of set.
                    getOrderStatusRsp.put("extTrafficInfo", getExTrafficInfo(info));
                    getOrderStatusRsp.put("rebuyPolicy", getNotifyThreshold());
                    getOrderStatusRsp.put("localUsed", getLocalUsedTraffic(info));
                    getOrderStatusRsp.put("localNormalUsed", info.getLocalNormalUsed());
                    getOrderStatusRsp.put("extendTraffic", info.getExtendTraffic());
                    getOrderStatusRsp.put("isUsingTrial", FreeTrialManager.getInst().isUsingTrial());
                }else{
                    LogX.e("MethodHandler", "info is null. ");
                }
                response.setValue(getOrderStatusRsp);
            }
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle GetOrderStatus: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "getOrderStatus() end");
            LogX.s("VSIM", "getOrderStatus", startTime, System.currentTimeMillis(), 0);
        }
        return response;
    }

    /**
     * Nests the local usage under "localUsedTraffic", so "localUsed" in the reply is an object and
     * not a bare number.
     */
    public JSONObject getLocalUsedTraffic(ExtTrafficInfo info) throws JSONException {
        JSONObject localUsedObj = new JSONObject();
        localUsedObj.put("localUsedTraffic", info.getLocalUsed());
        return localUsedObj;
    }

    public JSONObject getNotifyThreshold() throws JSONException {
        JSONObject retObj = new JSONObject();
        retObj.put("thorttlingNotifyThreshold", VSimSpManager.getInstance().getThorttlingNotifyThreshold());
        retObj.put("rebuyTime", VSimSpManager.getInstance().getRebuyTime());
        return retObj;
    }

    /**
     * Returns the encoded info only when the live strategy's order id is non-empty and equals the
     * stored extended-traffic order id. For example, a stored id "A" with a current id "B" yields
     * null, so traffic info tied to another order id is never reported.
     */
    public JSONObject getExTrafficInfo(ExtTrafficInfo info) throws JSONException {
        CurrStrategy strategy = VSimStatus.getCurrStrategy();
        String exTrafficOrderId = VSimSpManager.getInstance().getExTrafficOrderId();
        String currentOrderID = (strategy != null) ? strategy.getOrderId() : "";
        if (StringUtils.isEmpty(currentOrderID)) {
            LogX.i("MethodHandler", "getExTrafficInfo() fail, currentOrderID is null");
            return null;
        }

        if (!currentOrderID.equals(exTrafficOrderId)) {
            LogX.i("MethodHandler", "getExTrafficInfo() fail, currentOrderID is cache orderID");
            return null;
        }

        if (info == null) {
            return null;
        }
        return info.encode();
    }

    /**
     * Picks the code step by step. Status 202 returns CODE_SLAVE_PRELOAD at once. A state rejected
     * by isSlaveState keeps CODE_UNKNOWN. An accepted state becomes CODE_SLAVE_EXP and is raised
     * to CODE_SLAVE only after every order field is put. Example: status 203 with a strategy that
     * has 5 valid days left yields code 1 and an object with "left":5, plus balance, threshold,
     * type, life, cycle and cycleNo.
     */
    public CommonResult<JSONObject> getOrderStatus(boolean needExactTraffic) {

        LogX.d("MethodHandler", "getOrderStatus " + needExactTraffic);
        CommonResult<JSONObject> result = new CommonResult<>();
        result.setCode(CODE_UNKNOWN);
        int vSimStatus = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();

        // This check runs before the exact-traffic events, so with status 202 no events are sent
        // even when needExactTraffic is true.
        if (vSimStatus == 202) {
            result.setCode(CODE_SLAVE_PRELOAD);
            return result;
        }
        if (needExactTraffic) {
            LogX.i("MethodHandler", "needExactTraffic");
            VSimManager.getInstance().handleEventSync(new Event(Event.TYPE.REQ_ORDER_INFO, null));
            VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.UPDATE_EXACT_TRAFFIC_FROM_AP, null));
        }
        // isSlaveState queries the status again, so it judges a fresh reading and not the value
        // checked above.
        if (!isSlaveState()) {
            return result;
        }
        result.setCode(CODE_SLAVE_EXP);
        CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
        if (currStrategy == null) {
            LogX.w("MethodHandler", "current strategy is null");
            return result;
        }
        int remainDays  = currStrategy.getValidStrategyLeft();
        // A negative count of valid days is treated like a missing strategy; zero still produces
        // the order object.
        if (remainDays < 0) {
            LogX.w("MethodHandler", "current strategy is empty");
            return result;
        }

        int strategyLife = currStrategy.getStrategy().getLife();
        int strategyCycle = currStrategy.getStrategy().getCycle();
        try {
            JSONObject orderInfo = new JSONObject();
            orderInfo.put("balance", currStrategy.queryExactBalance());
            orderInfo.put("threshold", currStrategy.getStrategy().getThreshold());
            orderInfo.put("type", currStrategy.getStrategy().getType());
            orderInfo.put("left", remainDays);
            orderInfo.put("life", strategyLife);
            orderInfo.put("cycle", strategyCycle);
            orderInfo.put("cycleNo", currStrategy.queryCurrentCycleNo());
            result.setResult(orderInfo);
            // Set last, so a JSONException from any put leaves the code at CODE_SLAVE_EXP with no
            // result attached.
            result.setCode(CODE_SLAVE);
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when getOrderStatus: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
        }
        return result;
    }

    /**
     * Accepts status 203, 204 and 201; every other value, including 202, counts as not in the
     * slave state.
     */
    private boolean isSlaveState() {
        int vsimState = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        if (vsimState == 203) {
            LogX.i("MethodHandler", "slave normal state");
            return true;
        } else if (vsimState == 204) {
            LogX.i("MethodHandler", "slave limited state");
            return true;
        } else if (vsimState == 201) {
            LogX.i("MethodHandler", "slave register state");
            return true;
        }

        return false;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }
}
