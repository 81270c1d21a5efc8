/*
 * Handles the prepareSim call by turning the caller's JSON into a PrepareSimReq, validating it
 * with the base paramCheck, and then, only if privacy consent is granted, handing the plmn list,
 * msgId and event to BusinessSyncExecutor and updating master parameters in VSimManager. Once
 * validation passes, the response carries code 0 and message success. The outcome is in the value
 * object's retcode: 0 when the request was dispatched, -1 when consent is missing.
 */
package com.huawei.android.vsim.aidlmessage;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.vsim.core.BusinessSyncExecutor;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.vsim.EntranceType;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
* Description: 预下载vsim卡资源 <br>
*/
public class PrepareSim extends MethodHandler<VSimAppRequest>{

    @Override
    public VSimAppResponse handle(String app, int uid, int pid, String params)
            throws VSimException
    {
        LogX.d("MethodHandler", "prepareSim() start");
        long startTime = System.currentTimeMillis();

        PrepareSimReq parameter = new PrepareSimReq(app, uid, pid, params);

        // paramCheck returns null or a code-0 response when the request passes. Any non-zero code
        // goes back to the caller unchanged, so invalid input does no work.
        VSimAppResponse result = paramCheck(parameter);
        if(result != null && result.getCode() != 0)
        {
            return result;
        }

        result = new VSimAppResponse(0, "success");

        // 获取隐私政策 授权标志
        boolean isPrivacyAllow = PrivacyUtils.isAllowPrivacy(true);
        int resultCode = -1;
        if(isPrivacyAllow)
        {
            Context context = ContextUtils.getApplicationContext();
            // The Intent only carries the data. Its target class comes from the routed
            // VSimCoreService, but it is not started here; its extras Bundle is what
            // BusinessSyncExecutor receives.
            Intent startServiceIntent = new Intent(context.getApplicationContext(),
                Hive.INST.route(VSimCoreService.class).getVSimClass());

            //把参数传递出去
            startServiceIntent.putExtra("plmn", parameter.getPlmn()
                    .toString());
            startServiceIntent.putExtra("msgId", parameter.getMsgId());
            startServiceIntent.putExtra("event", parameter.getEvent());
            startServiceIntent.putExtra("activateType", 1);
            // The request is queued with code 0 and the extras bundle, and the master-parameter
            // update runs after it.
            BusinessSyncExecutor.getInstance().doRequest(0, startServiceIntent.getExtras());
            resultCode = 0;
            VSimManager.getInstance().updateMasterParams(false, 2, false, EntranceType.ACTIVATE_VSIM);
        }
        else
        {
            resultCode = -1;
        }
        // If put throws, the success response is returned without a value, so the caller still
        // sees code 0.
        try
        {
            JSONObject vsimValue = new JSONObject();

            vsimValue.put("retcode", resultCode);
            result.setValue(vsimValue);
        }
        catch (JSONException e)
        {
            LogX.e("MethodHandler", "catch JSONException when handle prepareSim: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
        }
        LogX.d("MethodHandler", "prepareSim() end");
        // Records the statistics entry with the start and end times taken around the whole
        // handler.
        LogX.s("VSIM", "prepareSim", startTime, System.currentTimeMillis(), 0);

        return result;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }
}
