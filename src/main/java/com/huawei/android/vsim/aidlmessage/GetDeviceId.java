/*
 * Returns a device identifier to a checked caller, in JSON with retcode 0. It sends the UDID when
 * the platform supports it. Otherwise it sends the device id from ApProxyService, but only if that
 * id passes the StringUtils.isDeviceIdInvalid check. An invalid device id throws VSimException,
 * which the JSONException handler does not catch, so it propagates to the caller after the finally
 * block logs timing.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.UDIDGetter;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.ap.ApProxyService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备标识接口
 */
public class GetDeviceId extends MethodHandler<VSimAppRequest> {


    @Override
    public VSimAppResponse check(VSimAppRequest param) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String caller, int callerPid, int callerUid,
                             String params) throws VSimException {
        LogX.d("MethodHandler", "getDeviceId() start");
        long timeStart = System.currentTimeMillis();
        VSimAppResponse rsp;
        try {
            // 参数校验
            VSimAppRequest appReq = new VSimAppRequest(caller, callerPid, callerUid);
            rsp = paramCheck(appReq);
            if (rsp == null || rsp.getCode() == 0) {
                rsp = new VSimAppResponse(0, "success");

                // The device id is fetched before the UDID choice, so this call happens even when
                // the UDID is used.
                String deviceId = Hive.INST.route(ApProxyService.class).getDeviceId();
                boolean isSupportUdid = PlatformUtils.isSupportUdid();
                LogX.i("MethodHandler", "use udid : " + isSupportUdid);

                JSONObject httpMsg = new JSONObject();
                httpMsg.put("retcode", 0);
                if (isSupportUdid) {
                    httpMsg.put("deviceid", UDIDGetter.getUDID());
                } else {
                    // IMEI校验
                    if (StringUtils.isDeviceIdInvalid(deviceId)) {
                        // This throw escapes the method instead of producing an error response.
                        throw new VSimException("device id invalid");
                    } else {
                        httpMsg.put("deviceid", deviceId);
                    }
                }
                rsp.setValue(httpMsg);
                // The log-print flag is set false for this response, whereas GetAccountId sets it
                // true for its own.
                rsp.setAllowLogPrintFlag(false);
            }

        } catch (JSONException exp) {
            LogX.e("MethodHandler", "catch JSONException when handle GetDeviceId: ");
            LogX.d("MethodHandler", "Details: " + exp.getMessage());
            rsp = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "getDeviceId() end");
            LogX.s("VSIM", "getDeviceId", timeStart, System.currentTimeMillis(), 0);
        }
        return rsp;
    }
}
