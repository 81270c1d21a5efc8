/*
 * Reports the GSM location area code and cell id for the subscription id in the request, as JSON.
 * The request is parsed into VSimAPInterfaceReq and checked, and its subId is passed to
 * ApProxyService through Hive routing. When no location comes back, or it is not a
 * GsmCellLocation, the body carries retcode -1 while the outer response still reads success. JSON
 * errors give the inner-exception response, and timing is logged in finally.
 */
package com.huawei.android.vsim.aidlmessage;

import android.telephony.CellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.ap.ApProxyService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取小区位置信息接口
 */
public class GetCellLocation extends MethodHandler<VSimAppRequest> {
    @Override
    public VSimAppResponse check(VSimAppRequest param) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String caller, int callerPid, int callerUid,
                             String params) throws VSimException {
        LogX.d("MethodHandler", "getCellLocation() start");
        long timeStart = System.currentTimeMillis();
        VSimAppResponse rsp;
        try {
            // 参数校验
            VSimAPInterfaceReq ppReq = new VSimAPInterfaceReq(caller, callerPid, callerUid, params);
            // Null or code 0 passes; any other result is returned unchanged with no location
            // lookup.
            rsp = paramCheck(ppReq);
            if (rsp == null || rsp.getCode() == 0) {
                rsp = new VSimAppResponse(0, "success");
                CellLocation cellLocation = Hive.INST.route(ApProxyService.class).getCellLocation(ppReq.getSubId());
                GsmCellLocation getCellLocation = null;
                // Only GSM locations carry lac and cid through this class; other cell location
                // types fall to the retcode -1 branch.
                if (cellLocation != null && cellLocation instanceof GsmCellLocation) {
                    getCellLocation = (GsmCellLocation) cellLocation;
                }

                JSONObject msg = new JSONObject();
                if (getCellLocation == null) {
                    msg.put("retcode", -1);
                } else {
                    msg.put("retcode", 0);
                    // The values are the raw ints from GsmCellLocation, passed through without
                    // range checks.
                    msg.put("lac", getCellLocation.getLac());
                    msg.put("cid", getCellLocation.getCid());
                }
                rsp.setValue(msg);
            }
        } catch (JSONException exp) {
            LogX.e("MethodHandler", "catch JSONException when handle GetCellLocation: ");
            LogX.d("MethodHandler", "Details: " + exp.getMessage());
            rsp = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "getCellLocation() end");
            LogX.s("VSIM", "getCellLocation", timeStart, System.currentTimeMillis(), 0);
        }
        return rsp;
    }
}
