package com.huawei.hwpolicyservice.eventmanager;

import com.huawei.hwpolicyservice.utils.PolicyExtraValues;

/**
 * Registers policy events with per-type receivers, which report triggers back through EventClient.
 */
public interface EventManager {
    /**
     * EventClient
     */
    interface EventClient {
        /**
         * Called when a receiver fires; the argument is a copy of the event's extra values.
         */
        void newEvent(PolicyExtraValues extraValue);
    }

    /**
     * addEvent
     *
     * @param event event need to add
     * @return isAdded
     */
    boolean addEvent(EventData event);

    /**
     * enableEvent
     *
     * @param event event need to enable
     * @param policyStatus event status
     */
    void enableEvent(EventData event, String policyStatus);

    /**
     * reset
     */
    void reset();

    /**
     * isLimited
     *
     * @param flow flow need to disable listener
     * @return isLimited
     */
    boolean isLimited(int flow);
}
