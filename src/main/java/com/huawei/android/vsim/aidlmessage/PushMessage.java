/*
 * Handles a forwarded push message. PushMessageReq extracts an optional integer type from the
 * JSON, paramCheck validates the request, and only TYPE_SIM_MANAGE triggers a master-parameter
 * update in VSimManager. Any other type still returns code 0, but with retcode -1 in the value. A
 * JSONException gives VSIM_INNER_EXP_RES, and the finally block logs timing on every exit.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.vsim.EntranceType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 收到推送消息后透传给service <br>
 */
public class PushMessage extends MethodHandler<VSimAppRequest>
{
    @Override
    public VSimAppResponse handle(String app, int uid, int pid, String params) throws VSimException
    {
        LogX.d("MethodHandler", "pushMessage() start");
        long starttime = System.currentTimeMillis();

        VSimAppResponse result;

        try
        {
            PushMessageReq para = new PushMessageReq(app, uid, pid, params);
            result = paramCheck(para);
            if (result != null && result.getCode() != 0)
            {
                return result;
            }

            result = new VSimAppResponse(0, "success");
            JSONObject value = new JSONObject();

            // type is unboxed from the Integer field, which the ObjectParam annotation marks as
            // non-null for validation.
            int type = para.getType();
            LogX.i("MethodHandler", "type: " + type);
            // For example, {"type":4} matches TYPE_SIM_MANAGE and gets retcode 0 plus the update;
            // {"type":2} gets retcode -1 and no update.
            if (type == PushMessageReq.TYPE_SIM_MANAGE)
            {
                value.put("retcode", 0);
                VSimManager.getInstance().updateMasterParams(false, 1, false, EntranceType.PUSH_MESSAGE_ENTRANCE);
            }
            else
            {
                value.put("retcode", -1);
            }
            result.setValue(value);
        }
        catch (JSONException e)
        {
            LogX.e("MethodHandler", "JSONException: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            result = VSimAppResponse.VSIM_INNER_EXP_RES;
        }
        finally
        {
            LogX.d("MethodHandler", "pushMessage() end");
            LogX.s("VSIM", "pushMessage", starttime, System.currentTimeMillis(), 0);
        }

        return result;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest request)
    {
        return null;
    }
}
