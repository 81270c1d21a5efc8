/*
 * Answers weak-network queries. After validating only the caller identity, it reads the VSim
 * status from the routed VSimCoreService and fetches weak-net info from VSimNetworkStateManager
 * only when the status is normal or limited. The info is serialised with GsonWrapper into an info
 * string next to retcode 0, and a null info is serialised the same way. A JSONException yields
 * VSIM_INNER_EXP_RES.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.android.vsim.networkstate.VSimNetworkStateManager;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.support.data.model.network.NetStatusNotifyInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 查询弱网信息 <br>
 */
public class QueryWeakNetInfo extends MethodHandler<VSimAppRequest> {
    @Override
    public VSimAppResponse handle(String app, int uid, int pid, String params) throws VSimException {
        LogX.d("MethodHandler", "QueryWeakNetInfo start");
        long starttime = System.currentTimeMillis();

        VSimAppResponse result;

        try
        {
            // 参数校验
            result = paramCheck(new VSimAppRequest(app, uid, pid));
            if (result != null && result.getCode() != 0)
            {
                return result;
            }

            result = new VSimAppResponse(0, "success");

            NetStatusNotifyInfo info = getWeakNetInfo();

            JSONObject value = new JSONObject();
            value.put("retcode", 0);
            // info is a JSON string nested inside the value object, and it is built even when
            // getWeakNetInfo returned null.
            value.put("info", GsonWrapper.toJSONString(info));
            result.setValue(value);

        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle QueryWeakNetInfo");
            result = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "QueryWeakNetInfo() end");
            LogX.s("VSIM", "QueryWeakNetInfo", starttime, System.currentTimeMillis(), 0);
        }

        return result;
    }

    private NetStatusNotifyInfo getWeakNetInfo()
    {
        // The status is read fresh on each call rather than cached, so the check reflects the
        // current VSim state.
        int status = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        // 仅在vsim状态为正常(204)或受限(203)时返回弱网信息
        if (status != 204 && status != 203)
        {
            Logger.d("MethodHandler", "getWeakNetInfo vsim is not normal or limit, return");
            return null; 
        }
        
        return VSimNetworkStateManager.getInstance().getWeakNetInfo();
    }

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }
}
