/*
 * Watches the shared database for inserted or updated BusinessMsg rows and turns push messages
 * meant for policy events into new events. start subscribes an anonymous ModelObserver and keeps
 * it in observer; stop unsubscribes that same observer. A message counts only with service id "0"
 * and message type "1". Its JSON params must hold an "event" name, and every registered event
 * whose data has the same name fires with all string params copied into runtime data. start and
 * stop are synchronized, so they never change observer at the same time.
 */
package com.huawei.hwpolicyservice.eventmanager;

import com.huawei.hwpolicyservice.utils.DataBaseManagerFactory;
import com.huawei.hwpolicyservice.utils.NamedValues;
import com.huawei.hwpolicyservice.utils.PolicyExtraValues;
import com.huawei.nb.model.coordinator.BusinessMsg;
import com.huawei.nb.notification.ChangeNotification;
import com.huawei.nb.notification.ModelObserver;
import com.huawei.nb.notification.ObserverType;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.List;

import org.json.JSONObject;

class PushEventReceiver extends EventReceiver {
    private static final String TAG = "SkytonePolicyService, PushEventReceiver";

    /**
     * Together with MESSAGE_TYPE_EVENT, this filters which messages reach event matching; any
     * other pair is logged and skipped.
     */
    private static final String SERVICE_ID_POLICY = "0";
    private static final String MESSAGE_TYPE_EVENT = "1";
    /**
     * The same key is read from the message params and from each registered event's data.
     */
    private static final String PARAM_EVENT = "event";

    static final String TYPE = "push";

    // Keep Observer
    private ModelObserver observer = null;

    public PushEventReceiver() {
    }

    /**
     * Subscribe to BusinessMsg changes in the shared database.
     */
    @Override
    synchronized void start() {
        Logger.i(TAG, "Subscribe database for push business start");
        try {
            // observer is set back to null after any subscribe failure. That way stop finds
            // nothing to unsubscribe.
            observer = new ModelObserver() {
                @Override
                public void onModelChanged(ChangeNotification changeNotification) {
                    Logger.i(TAG, "Database calls back");
                    try {
                        List insertedObjects = changeNotification.getInsertedItems();
                        if (null != insertedObjects) {
                            // The casts to BusinessMsg happen inside checkAndTrigger. A foreign
                            // element type throws there and ends in the catch below, which also
                            // skips the updated list if the inserted list threw.
                            checkAndTrigger(insertedObjects);
                        }
                        // Updated rows are handled exactly like inserted ones, so changing a
                        // stored message can fire events again.
                        List updateObjects = changeNotification.getUpdatedItems();
                        if (null != updateObjects) {
                            checkAndTrigger(updateObjects);
                        }
                    } catch (Exception e) {
                        // In case that we get wrong list type
                        Logger.e(TAG, "Gets unknown list in PushEventReceiver");
                    }
                }
            };

            // An exception from getSharedDb, getOdmf or subscribe reaches the outer catch. It ends
            // the same way as subscribe returning false.
            if (!DataBaseManagerFactory.getSharedDb().getOdmf()
                    .subscribe(BusinessMsg.class, ObserverType.OBSERVER_MODEL, observer)) {
                observer = null;
                Logger.e(TAG, "Subscribe database for push business error");
            } else {
                Logger.i(TAG, "Subscribe database for push business OK");
            }
        } catch (Exception e) {
            observer = null;
            Logger.e(TAG, "Subscribe database for push business error");
        }
    }

    /**
     * Unsubscribe from BusinessMsg changes in the shared database.
     */
    @Override
    synchronized void stop() {
        Logger.i(TAG, "UnSubscribe database for push business start");
        // A null observer means start failed, start never ran, or stop already ran.
        if (null == observer) {
            Logger.e(TAG, "Subscribe did not success");
            return;
        }

        try {
            if (!DataBaseManagerFactory.getSharedDb().getOdmf()
                    .unSubscribe(BusinessMsg.class, ObserverType.OBSERVER_MODEL, observer)) {
                Logger.e(TAG, "UnSubscribe database for push business error");
            } else {
                Logger.i(TAG, "UnSubscribe database for push business OK");
            }
        } catch (Exception e) {
            Logger.e(TAG, "UnSubscribe database for push business error");
        } finally {
            // The observer is cleared even when unsubscribe fails or throws. A second stop
            // therefore returns at the null check.
            observer = null;
        }
    }

    private void checkAndTrigger(List<BusinessMsg> pushMsg) {
        if (null == pushMsg) {
            Logger.e(TAG, "checkAndTrigger gets null parameter");
            return;
        }

        Logger.i(TAG, "checkAndTrigger gets data");

        EventManager.EventClient client = getClient();
        List<EventData> events = getEvents();

        if (null == client || null == events) {
            Logger.e(TAG, "Miss push event or client data");
            return;
        }

        for (BusinessMsg msg : pushMsg) {
            NamedValues params = null;
            String pushEvent = null;

            try {
                // A null service id or message type throws here. The catch below skips that
                // message.
                if (!msg.getService_id().equals(SERVICE_ID_POLICY) ||
                        !msg.getMsg_type().equals(MESSAGE_TYPE_EVENT)) {
                    Logger.i(TAG, "This push message is not for policy event");
                    continue;
                }
            } catch (Exception e) {
                Logger.e(TAG, "Inspect push message error");
                continue;
            }

            // Get event
            try {
                // If params is not valid JSON or lacks "event", pushEvent stays null and the
                // message is skipped below.
                params = NamedValues.build(new JSONObject(msg.getParams()));
                pushEvent = params.getString(PARAM_EVENT);
            } catch (Exception e) {
                Logger.e(TAG, "Build push values error");
            }

            if (pushEvent == null) {
                Logger.e(TAG, "push event message has no event data");
                continue;
            }

            Logger.i(TAG, "New push event message:" + pushEvent);

            // Trigger every policy waiting for this event name
            for (EventData event : events) {
                NamedValues datas = event.getData();

                if (null == datas) {
                    Logger.e(TAG, "Push event data missing");
                    continue;
                }

                String dataEvent = datas.getString(PARAM_EVENT);

                if (null == dataEvent) {
                    Logger.e(TAG, "push event policy has no event data");
                    continue;
                }

                // For example, params {"event":"wifiOn","x":"1"} fires each event whose data event
                // is "wifiOn". Each fired event gets runtime data event=wifiOn and x=1.
                if (pushEvent.equals(dataEvent)) {
                    Logger.i(TAG, "Push event trigger");
                    // Each matching event gets its own PolicyExtraValues, so params from one event
                    // never land on another.
                    PolicyExtraValues extras = new PolicyExtraValues(event.getExtra());
                    if (null != params) {
                        // Copy all params of the push message into runtime data,
                        // including the "event" key itself.
                        for (String key : params.keys()) {
                            String value = params.getString(key);
                            // Pairs with a null key or value are left out of the runtime data.
                            if (key != null && value != null) {
                                extras.putRuntimeData(key, value);
                            }
                        }
                    }
                    client.newEvent(extras);
                }
            }
        }
    }

    /**
     * Get the event type this event Receiver handled.
     *
     * @return The event type
     */
    @Override
    public String getType() {
        return TYPE;
    }
}
