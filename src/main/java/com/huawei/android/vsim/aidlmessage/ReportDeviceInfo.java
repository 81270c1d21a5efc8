/*
 * Forwards device identifiers from an app request to the server. handle builds a
 * ReportDeviceInfoReq, whose constructor pulls imeis, udid, oaid, odid and sn out of the JSON
 * params, and then runs paramCheck. It turns the imeis JSON array text into a list and passes it,
 * with the other ids, to ServerInterface.reportDeviceInfo. The server's result code becomes
 * retcode in the response.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.android.vsim.interfaces.message.VSimResponse;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报设备信息给cloud
 *
 */
public class ReportDeviceInfo extends MethodHandler<VSimAppRequest> {

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String pkg, int pid, int uid, String params) throws VSimException {
        LogX.d("MethodHandler", "ReportDeviceInfo() start");
        long time = System.currentTimeMillis();
        VSimAppResponse response = null;
        try {
            ReportDeviceInfoReq loginReq = new ReportDeviceInfoReq(pkg, pid, uid, params);
            response = paramCheck(loginReq);
            if (response != null && response.getCode() != 0) {
                return response;
            }
            response = new VSimAppResponse(0, "success");

            List<String> imeis = json2List(loginReq.getImeis());
            // When no usable IMEI remains, the server is not called. The response keeps code 0 and
            // reports retcode -1.
            if (imeis.isEmpty()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("retcode", -1);
                response.setValue(jsonObject);
                return response;
            }
            VSimResponse vSimResponse = ServerInterface.getInstance().reportDeviceInfo(imeis, loginReq.getUdid(),
                    loginReq.getOaid(), loginReq.getOdid(), loginReq.getSn());
            // A null server reply is answered with VSIM_INNER_EXP_RES instead of a retcode.
            if (vSimResponse == null) {
                return VSimAppResponse.VSIM_INNER_EXP_RES;
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("retcode", vSimResponse.getCode());
            response.setValue(jsonObject);
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when ReportDeviceInfo: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "ReportDeviceInfo() end");
            LogX.s("VSIM", "ReportDeviceInfo", time, System.currentTimeMillis(), 0);
        }

        return response;
    }

    /**
     * Parses a JSON array of strings and drops the empty entries, so ["a","","b"] yields [a, b].
     * Empty input gives an empty list. Malformed array text throws JSONException, which handle
     * answers with VSIM_INNER_EXP_RES.
     */
    private static List<String> json2List(String jsonArrayStr) throws JSONException {
        List<String> result = new ArrayList<>();
        if (StringUtils.isEmpty(jsonArrayStr)) {
            return result;
        }
        JSONArray jsonArray = new JSONArray(jsonArrayStr);
        for (int i = 0; i < jsonArray.length(); i++) {
            String imei = jsonArray.getString(i);
            if (!StringUtils.isEmpty(imei)) {
                result.add(imei);
            }
        }
        return result;
    }
}
