/*
 * Changes one of several switch states. It parses status and type from params and, after a passing
 * paramCheck, stores the status through VSimSpManager according to type. Type 1 stores the
 * notification switch, type 2 the travel service setting and type 4 the network ability setting.
 * Other types are not stored, but they are still broadcast to listeners through the dispatcher. A
 * status or type of -1 is the request's marker for a value that was not read, and it ends the call
 * early without change. A completed call replies with retcode 0.
 */
package com.huawei.android.vsim.aidlmessage;

import android.os.Bundle;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置状态栏功能入口开关 <br>
 * 
 */
public class SetNotificationSwitchStatus extends MethodHandler<VSimAppRequest>{
    @Override
    public VSimAppResponse handle(String appId, int sequence, int version, String params) throws VSimException {

        VSimAppResponse responseMsg = null;
        LogX.d(TAG,"SetNotificationSwitchStatus() start");
        long startTime = System.currentTimeMillis();
        try
        {
            SetNotificationSwitchStatusReq requestMsg = new SetNotificationSwitchStatusReq(appId,sequence,version,params);
            // A null result or a code of 0 counts as passing.
            responseMsg = paramCheck(requestMsg);
            if (responseMsg == null || responseMsg.getCode() == 0)
            {
                responseMsg = new VSimAppResponse(0,"success");
                int enableStatus = requestMsg.getStatus();
                int switchType = requestMsg.getType();
                LogX.i(TAG, "SetNotificationSwitchStatus: " + enableStatus + " |type: " + switchType);

                // Example: params {"status":1} leave type at -1, so the call returns the success
                // response built above with no value set, and nothing is saved or broadcast.
                if (enableStatus == -1 || switchType == -1) {
                    LogX.w(TAG, "illegal status or type");
                    return responseMsg;
                }

                // Example: {"status":0,"type":2} saves 0 through saveTravelService and then still
                // reaches the broadcast below.
                switch (switchType) {
                    case 1:
                        VSimSpManager.getInstance().setNotifySwitchStatus(enableStatus);
                        break;
                    case 2:
                        VSimSpManager.getInstance().saveTravelService(enableStatus);
                        break;
                    case 4:
                        VSimSpManager.getInstance().saveNetworkAbility(enableStatus);
                        break;
                    // Unlisted types such as 3 are neither stored nor rejected.
                    default:
                        break;
                }

                // The event carries the same type and status values, under the keys type and
                // state.
                Bundle bundle = new Bundle();
                bundle.putInt("type", switchType);
                bundle.putInt("state", enableStatus);
                // 49: 通知开关状态变化事件
                Dispatcher.instance().send(49, bundle);
                JSONObject finalResponseObj = new JSONObject();
                finalResponseObj.put("retcode",0);
                responseMsg.setValue(finalResponseObj);
            }
            return responseMsg;
        }
        catch (JSONException ex)
        {
            LogX.e(TAG,"catch JSONException when handle SetNotificationSwitchStatus: ");
            LogX.d(TAG,"Details: " + ex.getMessage());
            // Replaces the success response, so the caller gets the shared internal-error
            // response.
            responseMsg = VSimAppResponse.VSIM_INNER_EXP_RES;
            return responseMsg;
        }
        finally {
            LogX.d(TAG, "SetNotificationSwitchStatus() end");
            LogX.s("VSIM", "SetNotificationSwitchStatus", startTime, System.currentTimeMillis(), 0);
        }
    }

    @Override
    public VSimAppResponse check(VSimAppRequest requestMsg)
    {
        return null;
    }
}
