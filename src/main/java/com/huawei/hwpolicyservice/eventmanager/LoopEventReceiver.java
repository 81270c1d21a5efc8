/*
 * Fires registered loop events when in-process code calls LoopEventManager.trigger with a service
 * name and index. start installs this instance as LoopEventManager's single static receiver and
 * stop clears it. An event fires only when the service name from its policy data and the "index"
 * in its event data both match.
 */
package com.huawei.hwpolicyservice.eventmanager;

import com.huawei.hwpolicyservice.policydatamanager.PolicyData;
import com.huawei.hwpolicyservice.utils.PolicyExtraValues;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.List;

class LoopEventReceiver extends EventReceiver {
    private static final String TAG = "SkytonePolicyService, LoopEventReceiver";

    static final String TYPE = "loop";

    public LoopEventReceiver() {
    }

    void trigger(String service, int index, PolicyExtraValues extras) {
        Logger.i(TAG, "Loop event trigger enter"
                + ", index: " + index
                + "  serviceName: " + service);

        EventManager.EventClient client = getClient();
        List<EventData> events = getEvents();
        if (null == client || null == events) {
            Logger.e(TAG, "Internal error, client or events missing");
            return;
        }
        for (EventData event : events) {
            PolicyExtraValues extra = event.getExtra();
            // A missing "policyDataIndex" becomes -1; when load returns null, the event is
            // skipped.
            PolicyData data = PolicyData.load(extra.optInt("policyDataIndex", -1));
            if (null == data) {
                Logger.e(TAG, "Internal error, policy data missing");
                continue;
            }
            String serviceName = data.getServiceName();

            int dataIndex = event.getData().getInt("index");
            // For example, trigger("weather", 2, x) fires only events whose policy data names
            // service "weather" and whose data index is 2.
            if (service.equals(serviceName) && index == dataIndex) {
                extra = new PolicyExtraValues(extra);
                if (null != extras) {
                    // The caller's runtime data is added to a new PolicyExtraValues rather than to
                    // the object getExtra returned. A null extras fires with the stored extra
                    // alone.
                    extra.putRuntimeData(extras.getRuntimeData());
                }
                client.newEvent(extra);
            }
        }
    }

    /**
     * Register this receiver with LoopEventManager.
     */
    @Override
    void start() {
        LoopEventManager.setReceiver(this);
    }

    /**
     * Unregister this receiver from LoopEventManager.
     */
    @Override
    void stop() {
        // Clears whatever receiver is installed, without checking that it is this instance.
        LoopEventManager.setReceiver(null);
    }

    /**
     * Get the event type this event Receiver handled.
     *
     * @return The event type
     */
    @Override
    public String getType() {
        // Like the other receivers, this returns its TYPE.
        return TYPE;
    }
}
