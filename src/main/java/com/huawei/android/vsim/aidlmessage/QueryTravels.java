/*
 * Serves travel-message queries. QueryTravelsReq supplies force and pull flags, and
 * TravelUtils.queryTravel fills the response value object in place and reports success, which
 * becomes code 0 or -1. Response logging is turned off for this result.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.android.vsim.travel.TravelUtils;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONObject;

/**
 * Description: 查询旅游类消息业务<br>
 */
public class QueryTravels extends MethodHandler<VSimAppRequest> {

    @Override
    public VSimAppResponse handle(String app, int uid, int pid, String params) throws VSimException {
        LogX.d("MethodHandler", "QueryTravels() start");

        long starttime = System.currentTimeMillis();

        QueryTravelsReq para = new QueryTravelsReq(app, uid, pid, params);
    
        VSimAppResponse result;

        result = paramCheck(para);
        if (result != null && result.getCode() != 0) {
            return result;
        }

        result = new VSimAppResponse(0, "success");
        JSONObject resValue = new JSONObject();

        // resValue is passed in for queryTravel to fill, and the last argument is fixed at false
        // for this entry point.
        boolean data = TravelUtils.queryTravel(para.isForce(), resValue,
            para.isPullReq(), false);
        result.setValue(resValue);
        // Failure is reported through the response code, not through a retcode in the value.
        // Exceptions from queryTravel are not caught here, so the timing log does not run for
        // them.
        result.setCode(data ? 0 : -1);

        // 不打印响应内容
        result.setAllowLogPrintFlag(false);

        LogX.d("MethodHandler", "QueryTravels() end");
        LogX.s("VSIM", "QueryTravels", starttime, System.currentTimeMillis(), 0);

        return result;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }
}
