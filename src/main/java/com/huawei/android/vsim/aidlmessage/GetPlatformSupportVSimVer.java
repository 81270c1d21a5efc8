/*
 * Reports the VSim versions the platform supports. getPlatformVersion queries the modem and
 * framework versions through ApProxyService and the TEE version through TaInterfaceService. handle
 * wraps the result with retcode 0, or with -1 when it is null. A modem version of zero or below is
 * replaced by DEFAULT_VER before validation, and a negative framework or TEE version makes the
 * whole object null.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.constant.ApConstant;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.ta.TaInterfaceService;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPlatformSupportVSimVer extends MethodHandler<VSimAppRequest> {
    private static final int TYPE_MODEM = 1;
    private static final int TYPE_FRAMEWORK = 2;
    private static final int TYPE_TEE = 3;

    /**
     * Substituted for a modem version of zero or below.
     */
    private static final int DEFAULT_VER = 10000;

    @Override
    public VSimAppResponse handle(String packageName, int uid, int pid, String params) throws VSimException {
        LogX.d("MethodHandler", "getPlatformSupportVSimVer() start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse appResponse;
        try {
            VSimAppRequest req = new VSimAppRequest(packageName, uid, pid);
            appResponse = paramCheck(req);
            if (appResponse == null || appResponse.getCode() == 0) {
                appResponse = new VSimAppResponse(0, "success");
                JSONObject getPlatformVersionRsp = new JSONObject();
                JSONObject platformVSimVer = getPlatformVersion();
                // Null here means a negative fw or tee version or a JSON failure; the "ver" key is
                // then absent because org.json drops null values.
                getPlatformVersionRsp.put("retcode", platformVSimVer == null ? -1 : 0);
                getPlatformVersionRsp.put("ver", platformVSimVer);
                appResponse.setValue(getPlatformVersionRsp);
            }
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle getPlatformSupportVSimVer: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            appResponse = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "getPlatformSupportVSimVer() end");
            LogX.s("VSIM", "getPlatformSupportVSimVer", startTime, System.currentTimeMillis(), 0);
        }
        return appResponse;
    }

    /**
     * Example: modem 0, fw 3 and tee 2 give {"modem":10000,"fw":3,"tee":2}, while modem 5, fw -1
     * and tee 2 give null. The modem value is replaced first, so only fw and tee can fail the
     * range check.
     */
    private JSONObject getPlatformVersion() {
        JSONObject platformVersion = new JSONObject();
        int modemVer = Hive.INST.route(ApProxyService.class).getPlatformSupportVSimVer(ApConstant.VersionType.MODEM_VER);
        int appVer = Hive.INST.route(ApProxyService.class).getPlatformSupportVSimVer(ApConstant.VersionType.FW_VER);
        int teeVer = Hive.INST.route(TaInterfaceService.class).getTeeVersion();
        LogX.i("MethodHandler", "platform version status modemVer :" + modemVer + " fwVer :" + appVer + " teeVer: " + teeVer);
        if (modemVer <= 0) {
            modemVer = DEFAULT_VER;
        }
        if (modemVer >= 0 && appVer >= 0 && teeVer >= 0) {
            try {
                platformVersion.put("modem", modemVer);
                platformVersion.put("fw", appVer);
                platformVersion.put("tee", teeVer);
                return platformVersion;
            } catch (JSONException e) {
                LogX.e("MethodHandler", "catch JSONException when handle getPlatformSupportVSimVer: ");
                LogX.d("MethodHandler", "Details: " + e.getMessage());
                return null;
            }
        } else {
            LogX.e("MethodHandler", "getPlatformVersion has version invaild ");
            return null;
        }
    }

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }
}
