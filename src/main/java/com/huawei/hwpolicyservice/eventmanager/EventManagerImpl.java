/*
 * Keeps one EventReceiver per event type and creates each one lazily through EventReceiverFactory
 * with the shared EventClient. A receiver is reset and dropped once its event count falls to zero.
 * addEvent skips events whose status is "off". enableEvent switches a single policy's event,
 * identified by "policyDataIndex" in its extras, on or off. It adds the event only if it is not
 * yet registered and removes it only if it is. The public methods synchronize on the manager, so
 * every change to the receivers map happens under one lock. reset stops all receivers and clears
 * the flow-control state.
 */
package com.huawei.hwpolicyservice.eventmanager;

import com.huawei.hwpolicyservice.utils.PolicyExtraValues;
import com.huawei.hwpolicyservice.utils.PolicyFlowControl;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class EventManagerImpl implements EventManager {

    /**
     * The only argument given to PolicyFlowControl; that object is later cleared by reset and
     * queried by isLimited.
     */
    private static final int EVENT_OCCUR_MAX_NUM = 120;
    private static final String TAG = "SkytonePolicyService, EventManagerImpl";

    /**
     * Keyed by event type. An entry exists from the first successful add until its receiver's
     * count drops to zero or reset runs.
     */
    private Map<String, EventReceiver> receivers = null;
    private EventClient client;
    private PolicyFlowControl flowControl;

    public EventManagerImpl(EventClient eventClient) {
        client = eventClient;
        receivers = new TreeMap<>();
        flowControl = new PolicyFlowControl(EVENT_OCCUR_MAX_NUM); /* control event listener */
    }

    @Override
    public synchronized boolean addEvent(EventData event) {
        Logger.i(TAG, "add event enter. ");
        if (event == null) {
            Logger.e(TAG, "EventManagerImpl receives null parameters, abort");
            return false;
        }
        if (EventData.STR_POLICY_STATUS_OFF.equals(event.getPolicyStatus())) {
            Logger.i(TAG, "EventManagerImpl policyStatus is off, ignore.");
            return false;
        } else {
            return addEventForcely(event);
        }
    }

    /**
     * Skips the policy-status check, so enableEvent can use it as well. It looks up the receiver
     * or creates one through the factory. An unsupported type returns false and stores nothing.
     */
    private boolean addEventForcely(EventData event) {
        Logger.i(TAG, "add event forcely enter. type: " + event.getType());
        String type = event.getType();
        if (type == null) {
            Logger.e(TAG, "EventManagerImpl Bad event data, abort");
            return false;
        }
        EventReceiver receiver = receivers.get(type);
        if (receiver == null) {
            receiver = EventReceiverFactory.get(type, client);
            if (receiver == null) {
                Logger.e(TAG, "EventManagerImpl:Event is not supported");
                return false;
            }
            receivers.put(type, receiver);
        }
        // If the add fails and the receiver holds no events, for example a receiver just created,
        // it is reset and removed so that no idle receiver stays in the map.
        if (receiver.addEvent(event)) {
            Logger.i(TAG, "EventManagerImpl:Event added, type " + type);
            return true;
        } else {
            if (receiver.getEventCount() <= 0) {
                receiver.reset();
                receivers.remove(type);
            }
            return false;
        }
    }

    @Override
    public synchronized void enableEvent(EventData event, String policyStatus) {
        if (event == null || policyStatus == null) {
            Logger.e(TAG, "EventManagerImpl: event or policyStatus is null");
            return;
        }
        Logger.d(TAG, "enableEvent enter, event: " + event.getData().toString()
                + "policyStatus: " + policyStatus);
        PolicyExtraValues extra = event.getExtra();
        if (extra == null) {
            Logger.e(TAG, "EventManagerImpl: getExtra is null.");
            return;
        }
        Logger.i(TAG, "EnableEvent: policyId:" + extra.get("policyDataIndex")
                + ", policyStatus:" + policyStatus + "]");
        // check whether the event of this policy is already registered
        boolean isOpened = isEventEnable(event);
        // Statuses other than "on" and "off" are ignored without logging.
        switch (policyStatus) {
            case EventData.STR_POLICY_STATUS_ON:
                if (!isOpened) {
                    Logger.i(TAG, "add event");
                    addEventForcely(event);
                } else {
                    Logger.i(TAG, "ignore add");
                }
                return;
            case EventData.STR_POLICY_STATUS_OFF:
                if (isOpened) {
                    Logger.i(TAG, "remove event");
                    removeEvent(event);
                } else {
                    Logger.i(TAG, "ignore remove");
                }
                return;
            default:
                return;
        }
    }

    /**
     * Reads extras without a null check; enableEvent has already rejected null extras before
     * calling. A missing index (-1) counts as not enabled.
     */
    private boolean isEventEnable(EventData event) {
        String type = event.getType();
        if (type == null) {
            Logger.e(TAG, "EventManagerImpl: event type is null");
            return false;
        }
        PolicyExtraValues extra = event.getExtra();
        int policyId = extra.optInt("policyDataIndex", -1);
        if (policyId == -1) {
            Logger.e(TAG, "EventManagerImpl: get policyID error");
            return false;
        }
        EventReceiver receiver = receivers.get(type);
        return receiver != null && null != receiver.getEventByID(policyId);
    }

    /**
     * A type with no receiver counts as already removed and returns true. A missing index becomes
     * -1, which the receiver rejects, so the result is false. After a removal, a receiver left
     * with zero events is reset and dropped from the map.
     */
    private synchronized boolean removeEvent(EventData event) {
        if (event == null) {
            Logger.e(TAG, "removeEvent: event is null");
            return false;
        }
        Logger.d(TAG, "removeEvent enter, event: " + event.getData().toString());
        String type = event.getType();
        if (type == null) {
            Logger.e(TAG, "removeEvent: event type is null");
            return false;
        }

        EventReceiver receiver = receivers.get(type);
        if (receiver == null) {
            Logger.i(TAG, "removeEvent: event type does not exist(" + type + ")");
            return true;
        }
        PolicyExtraValues extra = event.getExtra();
        if (extra == null) {
            Logger.e(TAG, "removeEvent: getExtra is null(" + type + ")");
            return false;
        }
        int policyId = extra.optInt("policyDataIndex", -1);
        boolean ret = receiver.removeEvent(policyId);
        if (!ret) {
            Logger.e(TAG, "removeEvent: remove event fail(" + type + ", "
                    + policyId + ")");
        }
        Logger.i(TAG, "removeEvent: Event removed(" + type + ", "
                + policyId + ")");
        if (receiver.getEventCount() <= 0) {
            Logger.d(TAG, "removeEvent: remove type " + type);
            receiver.reset();
            receivers.remove(type);
        }
        return ret;
    }

    @Override
    public synchronized void reset() {
        Logger.i(TAG, "EventManagerImpl reset");
        // Each receiver is reset, which calls stop, before the map is cleared, so no receiver is
        // left running after being forgotten.
        for (EventReceiver receiver : receivers.values()) {
            receiver.reset();
        }
        receivers.clear();
        flowControl.clear();
    }

    /**
     * isLimited
     *
     * @param priority priority
     * @return isLimited
     */
    @Override
    public synchronized boolean isLimited(int priority) {
        // Passes the value straight to the flow-control object under the manager's lock.
        return flowControl.isLimited(priority);
    }
}
