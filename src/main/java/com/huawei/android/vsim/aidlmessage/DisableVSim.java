/*
 * Handles an app request to turn the virtual SIM off, optionally as part of a refund. The JSON
 * message supplies "cause"; a refund picks a different disable reason and notification type, and
 * on success it queues a DELETE_SLAVE event. The VSim sub id is read before disabling and again
 * after, and the roam-close notification is shown only when the two differ. The boolean result of
 * disableVSimEx is returned under "retcode".
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.config.roamswitch.RoamSwitchStateConfig;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.message.RoamCloseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * disableVSim
 */
public class DisableVSim extends MethodHandler<VSimAppRequest> {
    /**
     * Value of "cause" that marks a refund; any other value takes the ordinary path, as does a
     * missing key, which defaults to OTHER.
     */
    private static final int REFUND = 1;
    private static final int OTHER = 0;

    @Override
    public VSimAppResponse handle(String caller, int msgId, int transId, String message) throws VSimException {
        LogX.d("MethodHandler", "disableVSim() start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse res = null;
        try {
            // Parsed before the check, so a message that is not a JSON object throws JSONException
            // here and the shared inner-exception response is returned without disabling anything.
            int cause = new JSONObject(message).optInt("cause", OTHER);
            VSimAppRequest param = new VSimAppRequest(caller, msgId, transId);
            res = paramCheck(param);
            if (res == null || res.getCode() == 0) {
                res = new VSimAppResponse(0, "success");
                RoamCloseMessage roamCloseMessage = new RoamCloseMessage();
                // Defaults for a normal close are reason 1 and type 0; with cause 1 they become
                // reason 22 and type 1, so {"cause":1} disables with reason 22.
                int disablereason = 1;
                int type = 0;
                if (cause == REFUND) {
                    disablereason = 22;
                    type = 1;
                }
                // Captured before disabling so the later comparison can tell whether the sub id
                // changed.
                int subId = Hive.INST.route(ApProxyService.class).getVSimSubId();
                boolean ret = VSimManager.getInstance().disableVSimEx(false, disablereason);
                if (ret) {
                    // Type 2 is chosen only for non-refund closes while the roam switch state
                    // config is on; a refund keeps type 1 either way, and a failed disable skips
                    // this whole block.
                    if (cause != REFUND &&
                        Hive.INST.route(ConfigurableService.class).getConfigurable(RoamSwitchStateConfig.class)
                            .isRoamSwitchState()) {
                        type = 2;
                    }
                    roamCloseMessage.setType(type);
                    // 弹notify
                    if (subId != Hive.INST.route(ApProxyService.class).getVSimSubId()) {
                        NotifyManager.RoamSwitchNotification.show(roamCloseMessage);
                    }
                    if (cause == REFUND) {
                        // Queued asynchronously, so the response is built without waiting for the
                        // slave deletion.
                        VSimManager.getInstance().handleEventAsync(
                            new Event(Event.TYPE.DELETE_SLAVE, null));
                    }
                }
                JSONObject value = new JSONObject();
                value.put("retcode", ret);
                res.setValue(value);
            }
        } catch (JSONException exp) {
            LogX.e("MethodHandler", "catch JSONException when handle disableVSim: ");
            LogX.d("MethodHandler", "Details: " + exp.getMessage());
            res = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "disableVSim() end");
            // Logs 0 as the result code whatever disableVSimEx returned.
            LogX.s("VSIM", "disableVSim", startTime, System.currentTimeMillis(), 0);
        }
        return res;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }
}
