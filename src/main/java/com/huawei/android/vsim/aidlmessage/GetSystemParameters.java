/*
 * Builds a JSON object of system parameters for a calling client from locally stored settings and
 * a configuration object. The caller's name, version code and uid are wrapped in a VSimAppRequest
 * and passed to paramCheck. The data is built only when that returns null or a response with code
 * 0; any other check result is returned as it is. A JSONException during building is replaced by
 * the shared inner-error response, and the finally block records the elapsed time.
 */
package com.huawei.android.vsim.aidlmessage;

import android.text.TextUtils;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.android.vsim.logic.switchoffroam.config.SwitchOffRoamConfig;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.utils.SecureUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.config.ConfigurableService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get System Parameters
 */
public class GetSystemParameters extends MethodHandler<VSimAppRequest> {
    /**
     * Triggered when VSIM client call the method
     * @param name String
     * @param versionCode int
     * @param uid int
     * @param method String
     * @return VSimAppResponse
     */
    @Override
    public VSimAppResponse handle(String name, int versionCode, int uid, String method) throws VSimException {
        long startTime = System.currentTimeMillis();
        JSONObject dataJsonObj;
        VSimAppResponse response;
        try {
            // Parameter verification
            VSimAppRequest vsimParam = new VSimAppRequest(name, versionCode, uid);
            // The method argument is not read here, because the request carries only the name,
            // version code and uid.
            response = paramCheck(vsimParam);
            // A null result from paramCheck passes just as code 0 does, and any other code skips
            // the block and becomes the return value.
            if (null == response || 0 == response.getCode()) {
                response = new VSimAppResponse(0, "success");
                dataJsonObj = new JSONObject();
                String payTypeArrStr = VSimSpManager.getInstance().getPayTypeArrayStr();
                // payTypes is left out when no string is stored; a stored string that is not JSON
                // array text throws JSONException and turns the whole reply into the inner-error
                // response.
                if (!TextUtils.isEmpty(payTypeArrStr)) {
                    JSONArray payTypeJsonArr = new JSONArray(payTypeArrStr);
                    dataJsonObj.put("payTypes", payTypeJsonArr);
                }
                dataJsonObj.put("appendTrafficPackageLimitTime", VSimSpManager.getInstance().getAppendTrafficTimeLimit());
                // The stored DNS data is passed through SecureUtils.internalDecode before it is
                // put in the reply.
                dataJsonObj.put("dnsConfigList", SecureUtils.internalDecode(VSimSpManager.getInstance().getDnsData()));
                SwitchOffRoamConfig config = Hive.INST.route(ConfigurableService.class).getConfigurable(
                        SwitchOffRoamConfig.class);
                dataJsonObj.put("switchOffRoamingFun", config.getSwitchOffRoamingFun());
                // retcode is fixed at 0 on this path, so callers learn of failure from the
                // response itself, not from this key.
                dataJsonObj.put("retcode", 0);
                response.setValue(dataJsonObj);
            }
        } catch (JSONException exp) {
            LogX.e("MethodHandler","catch JSONException when handle GetSystemParameters");
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            // This runs on every path, including failed checks and JSON errors, so each call logs
            // its start and end times.
            long endTime = System.currentTimeMillis();
            LogX.s("VSIM","GetSystemParameters", startTime , endTime , 0);
        }

        return response;
    }

    /**
     * check returns null and is not called from this class.
     */
    @Override
    public VSimAppResponse check(VSimAppRequest param) {
        return null;
    }
}
