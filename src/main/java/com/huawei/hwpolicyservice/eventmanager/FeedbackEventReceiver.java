/*
 * Listens for feedback broadcasts through BroadcastDispatcher and fires a new event on the
 * EventManager client for each registered event whose userAction and position equal the
 * broadcast's "feedback" and "position" extras. start builds and registers a MyReceiver, and stop
 * unregisters that same instance and clears it, so stop relies on a prior start. A matching
 * broadcast with no "info" extra fires one event per matching registration. When "info" is
 * present, it is parsed as JSON and its "target" array fans out into one event per target, with
 * the target stored as runtime data.
 */
package com.huawei.hwpolicyservice.eventmanager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.huawei.hwpolicyservice.BroadcastDispatcher;
import com.huawei.hwpolicyservice.receiver.BaseHwPolicyReceiver;
import com.huawei.hwpolicyservice.utils.NamedValues;
import com.huawei.hwpolicyservice.utils.PolicyExtraValues;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackEventReceiver extends EventReceiver {
    private static final String TAG = "SkytonePolicyService, FeedbackEventReceiver";

    // position
    private static final String POSITION_HI_BOARD = "hiBoard";

    private static final String POSITION_NOTIFICATION = "notification";

    private static final String POSITION_SCENEPACK = "scenepack";

    /**
     * Key into each registered event's data. Its value is compared exactly with the intent's
     * "position" extra.
     */
    private static final String FEEDBACK_EVENT_POSITION_KEY = "position";

    // userAction
    private static final String TYPE_ACCEPT = "accept";

    private static final String TYPE_REJECT = "reject";

    private static final String TYPE_ENABLE = "enable";

    private static final String TYPE_DISABLE = "disable";

    /**
     * Key into each registered event's data. Its value is compared with the intent's "feedback"
     * extra, so the broadcast and the policy name the action under different keys.
     */
    private static final String FEEDBACK_EVENT_TYPE_KEY = "userAction";

    static final String TYPE = "feedback";

    private static final String ACTION = "com.huawei.hwpolicyservice.action.FEEDBACK";

    private static final String FEEDBACK_EVENT_ACTION = "com.huawei.hwpolicyservice.action.FEEDBACK";

    private static final String INTENT_POSITION_KEY = "position";

    /**
     * Optional intent extra holding a JSON object. Whether it is present decides between the
     * no-target and the with-target path for every matching event.
     */
    private static final String INTENT_INFO_KEY = "info";

    /**
     * Key of the string array inside the info JSON. Each element yields its own event.
     */
    private static final String TARGET_KEY = "target";

    // runtime data key under which the feedback target is passed on
    private static final String EVENT_FEEDBACK_TARGET = "eventFeedbackTarget";

    private static final String INTENT_FEEDBACK_KEY = "feedback";

    /**
     * Assigned by start and nulled by stop. stop passes this field to unregister, so calling stop
     * before start unregisters null.
     */
    private MyReceiver mReceiver = null;

    /**
     * Register the feedback broadcast handler.
     */
    @Override
    void start() {
        Logger.i(TAG, "FeedbackEventReceiver Started");
        mReceiver = new MyReceiver();
        BroadcastDispatcher.instance().register(mReceiver, FEEDBACK_EVENT_ACTION);
    }

    /**
     * Unregister the feedback broadcast handler.
     */
    @Override
    void stop() {
        Logger.i(TAG, "FeedbackEventReceiver Stopped");
        BroadcastDispatcher.instance().unregister(mReceiver, FEEDBACK_EVENT_ACTION);
        mReceiver = null;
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

    class MyReceiver implements BroadcastDispatcher.BroadcastHandler {
        private MyReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Logger.d(TAG, "Feedback received: " + intent.getAction());
            }

            // Both are read fresh on every broadcast. If either is missing, the broadcast is
            // dropped without logging.
            EventManager.EventClient client =  getClient();
            List<EventData> events = getEvents();
            if (null == client || null == events) {
                return;
            }

            String type = null;
            String position = null;
            // With a null intent, type and position stay null and the error at the next check is
            // logged.
            if (null != intent) {
                type = intent.getStringExtra(INTENT_FEEDBACK_KEY);
                position = intent.getStringExtra(INTENT_POSITION_KEY);
            }

            if (null == type || null == position) {
                Logger.e(TAG, "FeedbackEventReceiver.onReceive: type or position is null");
                return;
            }

            // just for log
            checkType(type);
            checkPosition(position);

            // Every registered event is checked, and several can match one broadcast. For example,
            // two events both with userAction "accept" and position "hiBoard" produce two newEvent
            // calls for one accept/hiBoard broadcast.
            for (EventData data : events) {
                NamedValues datas = data.getData();
                if (null == datas) {
                    Logger.e(TAG, "FeedbackEventReceiver.onReceive: getData error");
                    continue;
                }

                String triggerType = datas.getString(FEEDBACK_EVENT_TYPE_KEY);
                String triggerPosition = datas.getString(FEEDBACK_EVENT_POSITION_KEY);

                if (null == triggerType || null == triggerPosition) {
                    Logger.e(TAG, "FeedbackEventReceiver.onReceive: get type or position error");
                    continue;
                }

                // Both comparisons are exact and case-sensitive. type and position are non-null
                // here, so equals cannot throw.
                if (type.equals(triggerType) && position.equals(triggerPosition)) {
                    try {
                        // no-target
                        String info = intent.getStringExtra(INTENT_INFO_KEY);
                        if (null == info) {
                            Logger.i(TAG, "Feedback triggered");
                            // continue moves to the next registered event, skipping the
                            // with-target path.
                            PolicyExtraValues extras = new PolicyExtraValues(data.getExtra());
                            client.newEvent(extras);
                            continue;
                        }

                        // with-target
                        NamedValues infos = NamedValues.build(new JSONObject(info));
                        // For example, info {"target":["a","b"]} fires two events, the first with
                        // eventFeedbackTarget "a" and the second with "b".
                        String[] targets = infos.getStringArray(TARGET_KEY);
                        for (String target : targets) {
                            // A fresh PolicyExtraValues is built per target instead of reusing one
                            // across the loop.
                            PolicyExtraValues extras = new PolicyExtraValues(data.getExtra());
                            extras.putRuntimeData(EVENT_FEEDBACK_TARGET, target);
                            Logger.i(TAG, "Feedback triggered with target");
                            client.newEvent(extras);
                        }
                    } catch (JSONException e) {
                        Logger.e(TAG, "build target info error");
                        Logger.d(TAG, "Details:" + e.getMessage());
                    }
                }
            }
        }

        /**
         * Reached only after onReceive's null check; a switch on a null String would throw
         * NullPointerException.
         */
        private void checkPosition(String position) {
            switch (position) {
                case POSITION_HI_BOARD:
                    Logger.i(TAG, "position: hiBoard");
                    break;
                case POSITION_NOTIFICATION:
                    Logger.i(TAG, "position: notification");
                    break;
                case POSITION_SCENEPACK:
                    Logger.i(TAG, "position: scenepack");
                    break;
                default:
                    Logger.i(TAG, "position: unknown");
                    break;
            }
        }

        private void checkType(String type) {
            switch (type) {
                case TYPE_ACCEPT:
                    Logger.i(TAG, "type: accept");
                    break;
                case TYPE_REJECT:
                    Logger.i(TAG, "type: reject");
                    break;
                case TYPE_ENABLE:
                    Logger.i(TAG, "type: enable");
                    break;
                case TYPE_DISABLE:
                    Logger.i(TAG, "type: disable");
                    break;
                default:
                    Logger.i(TAG, "type: unknown");
                    break;
            }
        }
    }

    @Keep
    public static class OutReceiver extends BaseHwPolicyReceiver {
    }
}
