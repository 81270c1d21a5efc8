/*
 * Base for receivers of one event type. It holds that type's events, the client that is told about
 * them, and a count. Subclasses provide getType, start and stop. Adding the first event calls
 * start, removing the last calls stop, and reset calls stop and clears the list. Every added event
 * whose "regularCheck" value is "true" immediately sends the client a PolicyExtraValues built from
 * its extras. regularCheck() repeats this for all stored events. State access is synchronized on
 * the receiver.
 */
package com.huawei.hwpolicyservice.eventmanager;

import android.content.Context;

import com.huawei.hwpolicyservice.utils.PolicyExtraValues;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.LinkedList;
import java.util.List;

abstract class EventReceiver {
    private static final String TAG = "SkytonePolicyService, EventReceiver";
    private static final String REGULAR_CHECK = "regularCheck";
    /**
     * events and eventCount change together in addEvent and removeEvent. EventManagerImpl reads
     * the count to decide when to drop the receiver.
     */
    private List<EventData> events = new LinkedList<>();
    private EventManager.EventClient client;
    private int eventCount = 0;

    /**
     * Returns the internal list itself, so changes made by callers affect this receiver.
     */
    synchronized List<EventData> getEvents() {
        return events;
    }

    synchronized EventManager.EventClient getClient() {
        return client;
    }

    synchronized EventManager.EventClient setClient(EventManager.EventClient newClient) {
        EventManager.EventClient ret = client;
        client = newClient;
        return ret;
    }

    synchronized int getEventCount() {
        return eventCount;
    }

    public abstract String getType();

    /*
     * Method addEvent
     * @param eventData
     * @return true - if event should be added
     */
    public synchronized boolean addEvent(EventData eventData) {
        if (eventData == null) {
            return false;
        }
        // Runs before the event is stored and before start, so a flagged event reaches the client
        // once at add time.
        regularCheck(eventData);
        events.add(eventData);
        eventCount++;
        /* start receiving once the first event is added */
        if (1 == eventCount) {
            Logger.i(TAG, "event count == 1, start event receiver");
            start();
        }
        Logger.i(TAG, "add event end, counts: " + eventCount);
        return true;
    }

    /**
     * Matching uses List.contains and remove, which rely on equals. EventData shows no equals
     * override, so the same instance must be passed. The count is decremented only while it is
     * positive, and stop runs when it reaches zero. The method returns false only when the event
     * is not in the list.
     */
    public synchronized boolean removeEvent(EventData eventData) {
        Logger.i(TAG, "removeEvent enter. ");
        if (events.contains(eventData)) {
            events.remove(eventData);
            if (eventCount > 0) {
                eventCount--;
                if (eventCount == 0) {
                    /* last event removed, stop receiving */
                    stop();
                }
            } else {
                Logger.e(TAG, "eventCount miss match");
            }
        } else {
            Logger.e(TAG, "Remove EventData which is not added");
            return false;
        }
        return true;
    }

    /**
     * Resolves the policy index to a stored event first; no match returns false.
     */
    public synchronized boolean removeEvent(int policyId) {
        EventData event = getEventByID(policyId);
        if (event == null) {
            return false;
        } else {
            return removeEvent(event);
        }
    }

    /**
     * Scans in insertion order and returns the first event whose extras hold the same
     * "policyDataIndex". Events without extras are skipped. -1 is the default used for a missing
     * index, so it is rejected before scanning.
     */
    public synchronized EventData getEventByID(int policyId) {
        if (-1 == policyId) {
            Logger.w(TAG, "EventReceiver.getEventByID: policyId is invalid");
            return null;
        }
        for (EventData event : events) {
            PolicyExtraValues extra = event.getExtra();
            if (extra != null) {
                int currentPolicyId = extra.optInt("policyDataIndex", -1);
                if (currentPolicyId == policyId) {
                    return event;
                }
            }
        }
        Logger.i(TAG, "EventReceiver.getEventByID: event(" + policyId + ") does not exist");
        return null;
    }

    /*
     * Method regularCheck
     * Dispatch regular check type message for all events
     */
    public synchronized void regularCheck() {
        for (EventData event : events) {
            regularCheck(event);
        }
    }

    abstract void start();

    abstract void stop();

    /*
     * Method reset
     * Clean all events and stop receiving messages. All events will be lost.
     */
    public synchronized void reset() {
        Logger.d(TAG, "Reset EventReceiver: " + getType());
        stop();
        events.clear();
    }

    /**
     * Reads the "regularCheck" string. A missing value makes getString yield null, and the
     * resulting exception is caught and treated as no regular check. Only the exact string "true"
     * fires the client, and nothing is sent while no client is set.
     */
    private synchronized void regularCheck(EventData eventData) {
        if (client == null) {
            Logger.e(TAG, "regularCheck: client is null");
            return;
        }
        Logger.d(TAG, "regular check: " + client);
        boolean isRegularCheck;
        try {
            isRegularCheck = eventData.getData().getString(REGULAR_CHECK).equals("true");
        } catch (Exception e) {
            Logger.e(TAG, "No regularCheck: " + getType());
            return;
        }
        if (isRegularCheck) {
            PolicyExtraValues extraValues = new PolicyExtraValues(eventData.getExtra());
            client.newEvent(extraValues);
            Logger.i(TAG, "regularCheck fired: " + getType());
        }
    }

    /**
     * Returns the first Context found under "serviceContext" in the events' extras, in insertion
     * order, or null if there is none. Each scanned event must have extras.
     */
    synchronized Context getContextExtra() {
        if (events == null) {
            return null;
        }
        for (EventData event : events) {
            Object tmp = event.getExtra().get("serviceContext");
            if (tmp != null && tmp instanceof Context) {
                return (Context) tmp;
            }
        }
        return null;
    }
}
