/*
 * Returns the MCC of the current location. handle runs genMcc as a Callable on GlobalExecutor
 * through Promise.supplyAsync and reads the string back from the promise's result into the JSON
 * under "mcc". genMcc asks LocalLocationService for the MCC and passes it a listener. When the
 * listener is called, it stores the new value in VSimStatus and notifies AIDL listeners with
 * "onMccChanged". checkMcc normalises both the immediate value and the pushed ones, so empty, null
 * and "unknown" become "".
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.scaffold.util.StringUtils;
import com.huawei.skytone.service.location.MccResultListener;
import com.huawei.skytone.service.outbound.location.LocalLocationService;
import com.huawei.skytone.service.vsim.VSimCoreService;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前所在位置的MCC
 */
public class GetMcc extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "GetMcc";

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        // Always null; real validation is paramCheck in handle.
        return null;
    }

    @Override
    public VSimAppResponse handle(String packageName, int pid, int uid, String params) throws VSimException {
        LogX.d(TAG, "getMcc() start");
        long start = System.currentTimeMillis();
        VSimAppResponse rsp;
        try {
            VSimAppRequest req = new VSimAppRequest(packageName, pid, uid);
            rsp = paramCheck(req);
            // A null or code 0 result from paramCheck lets the request through.
            if (rsp == null || rsp.getCode() == 0) {
                rsp = new VSimAppResponse(0, "success");
                JSONObject json = new JSONObject();
                // 成功的时候，retcode域加0
                json.put("retcode", 0);
                // The anonymous Callable only forwards to genMcc. Its result is taken from the
                // promise before the JSON is filled, so the response carries that value.
                String mcc = Promise.supplyAsync(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        return genMccValue();
                    }

                    public String genMccValue() throws Exception {
                        return genMcc();
                    }
                }, GlobalExecutor.getInstance()).result().getResult();

                json.put("mcc", mcc);
                rsp.setValue(json);
                // The log line notes that the value was answered at once; later changes arrive
                // only through the listener.
                LogX.i(TAG, "return mcc immediately. mcc: " + mcc);
            }
        } catch (JSONException ex) {
            LogX.e(TAG, "catch JSONException when handle getMcc: ");
            LogX.d(TAG, "Details: " + ex.getMessage());
            rsp = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "getMcc() end");
            LogX.s("VSIM", "getMcc", start, System.currentTimeMillis(), 0);
        }
        return rsp;
    }

    /**
     * Returns the value that getMccWithLocation gives back at once. The listener created here may
     * also fire afterwards with updates.
     */
    private String genMcc() {
        MccResultListener mccResultListener = new MccResultListener() {
            @Override
            public void onMccResult(String mcc) {
                // checkMcc runs once per use, so "unknown" is logged, stored and sent as "" alike.
                LogX.i(TAG, "notify onMccChanged. mcc: " + checkMcc(mcc));
                VSimStatus.setLocationMcc(checkMcc(mcc));
                Hive.INST.route(VSimCoreService.class).notifyAIDLListener("onMccChanged", checkMcc(mcc));
            }
        };

        return checkMcc(Hive.INST.routeLocal(LocalLocationService.class).getMccWithLocation(mccResultListener));
    }

    /**
     * Maps a missing value to an empty string. For example, null, "" and "unknown" each give "",
     * and "123" comes back unchanged.
     */
    private String checkMcc(String mcc) {
        if (StringUtils.isEmpty(mcc) || "unknown".equals(mcc)) {
            return "";
        }
        return mcc;
    }
}
