/*
 * Handler that serves no data: handle logs its start and always returns the shared inner-exception
 * response, without building a request or running the parameter check.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

public class GetArrivalServiceRecords extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "GetArrivalServiceRecords";

    @Override
    public VSimAppResponse check(VSimAppRequest param) {
        // Returns null; handle below does not use it.
        return null;
    }

    @Override
    public VSimAppResponse handle(String caller, int callerPid, int callerUid, String params) throws VSimException {
        // 此接口不再提供数据，固定返回内部异常
        LogX.i(TAG, "GetArrivalServiceRecords handle start");
        return VSimAppResponse.VSIM_INNER_EXP_RES;
    }
}
